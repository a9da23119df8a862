package com.britevo.game.blastro.chicken.character;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.ui.UiEventType;

/**
 * Interface for listening to touch events.
 *
 *
 */
public interface IUnmappedTouchInputListener {
    /**
     * Called for surfaces that have subsequent onDrag events 
     */
    public void onDrag(PointF startLocation, PointF previousLocation, PointF currentLocation);
    
    /**
     * Called for surfaces that only need a single onFling event to occur and the
     * dragging functionality isn't present
     */
    public void onFling(PointF startLocation, PointF endLocation, float speed);
    
    /**
     * Receives only the tap position, with no start location or movement deltas.
     */
    public void onTap(PointF location);
    
    /**
     * Main input method that receives both Android specific and custom input events.
     * 
     * @return true if this event was processed by the surface
     */
    public boolean processTouchEvent(UiEventType uiEventType);
}
