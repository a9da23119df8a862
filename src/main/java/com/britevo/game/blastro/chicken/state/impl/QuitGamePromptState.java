/*
 * Shows a quit confirmation panel over the current game and records whether the user tapped YES.
 * While started or resumed, the state owns touch input and the panel; pause and stop release both,
 * and until then onTick redraws the whole screen every frame. A tap on either hotspot sets m_exit
 * and pops the state, after which the caller reads userSelectedExit.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.UiEventType;

public class QuitGamePromptState implements IState, IUnmappedTouchInputListener {

    private enum Location { YES, NO }

    /**
     * onTap ignores a tap that falls inside neither hotspot.
     */
    private HotspotData[] m_hotspotList = {
        new HotspotData(0, 4, 4, 6, Location.YES),
        new HotspotData(4, 4, 8, 6, Location.NO)
    };

    private boolean m_screenNeedsUpdate = true;
    /**
     * Stays false unless YES was tapped, so leaving by any other route reads as not quitting.
     */
    private boolean m_exit = false;
    private LargeStaticObject m_panel = null;

    public QuitGamePromptState()
    {
    }

    @Override
    public void start()
    {
        m_screenNeedsUpdate = true;
        GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
        addPanel();
    }

    @Override
    public void stop()
    {
        m_screenNeedsUpdate = false;
        GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
        removePanel();
    }

    @Override
    public void pause(IState newState)
    {
        m_screenNeedsUpdate = false;
        GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
        removePanel();
    }

    @Override
    public void resume(IState previousState)
    {
        m_screenNeedsUpdate = true;
        GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
        addPanel();
    }

    @Override
    public void onTick(int frame)
    {
        GameGlobals.activeGameManager.eventManager.processEventQueue();
        GameGlobals.activeGameSurfaceView.processUIEventQueue();
        if (m_screenNeedsUpdate)
        {
            GameGlobals.activeGameManager.renderEntireScreen(true);
        }
    }

    @Override
    public boolean onBackButtonExit()
    {
        return true;
    }

    public boolean userSelectedExit()
    {
        return m_exit;
    }

    private void addPanel()
    {
        // Removing first keeps at most one panel on screen when addPanel runs again on resume.
        removePanel();
        m_panel = new LargeStaticObject(ILargeObject.LargeObjectType.QUIT_GAME_PROMPT_IMAGE);
        GameGlobals.activeGameManager.eventManager.queueEvent(
            EventManager.Event.LARGE_OBJECT_ADDED, m_panel);
        // The queue is drained at once so the panel appears without waiting for the next onTick.
        GameGlobals.activeGameManager.eventManager.processEventQueue();
    }

    private void removePanel()
    {
        if (m_panel != null)
        {
            GameGlobals.activeGameManager.eventManager.queueEvent(
                EventManager.Event.LARGE_OBJECT_REMOVED, m_panel);
            m_panel = null;
            // Drained at once so the panel is gone before another state takes over the screen.
            GameGlobals.activeGameManager.eventManager.processEventQueue();
        }
    }

    @Override
    public void onTap(PointF point)
    {
        HotspotData hotspot = HotspotData.getContainedHotspot(m_hotspotList, point.x, point.y);
        if (hotspot != null) {
            // Set before popping, so the answer is already in place when the state below takes
            // over.
            m_exit = hotspot.location == Location.YES;
            FrameTimer.getInstance().popActiveState();
        }
    }

    @Override
    public void onFling(PointF startPoint, PointF endPoint, float velocity)
    {
    }

    @Override
    public void onDrag(PointF startPoint, PointF midPoint, PointF endPoint)
    {
    }

    @Override
    public boolean processTouchEvent(UiEventType eventType)
    {
        return true;
    }
}
