/*
 * Shows the full-version panel, redraws it on every tick, and routes taps through a two-entry
 * hotspot table. A tap in the download area opens a store link and then pops this state off the
 * FrameTimer stack. A tap in the next area only pops it. The back button also pops it, and so does
 * resume after the base panel resume has run, so the panel closes whenever control returns to it.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

/**
 * Panel state showing a dialog inviting the user to get the full version of the game
 */
public class GetFullVersionState extends AbstractSimplePanelState
{
	// 
	// ===============================================================================================
	// ENUMS : Location
	// ------
	
    public enum Location
    {
    	DOWNLOAD,
    	NEXT
    }

    
	// 
	// ===============================================================================================
	// MEMBERS : HotspotData list
	// -------
	
    public static HotspotData[] hotspotList = 
    {
    	new HotspotData(0,  6.5f, 8, 9, Location.DOWNLOAD),
    	new HotspotData(4,  10.5f,8, 12, Location.NEXT)
    };

    
	// 
	// ===============================================================================================
	// METHODS : Stopping + Resuming
	// -------
	
	@Override
	public void resume(final IState _previousState)
	{
		// The base panel resume runs before the pop, so it sees the returning state while this one
		// is still on top.
		super.resume(_previousState);

		FrameTimer.getInstance().popActiveState();
	}
    

	// 
	// ===============================================================================================
	// METHODS : Render loop
	// -------
	
	@Override
	public void onTick(final int _frame)
	{
        this.doRenderScreen(true);
	}

	
	// 
	// ===============================================================================================
	// METHODS : Impl : AbstractSimplePanelState
	// ---------------

	@Override
    protected ILargeObject.LargeObjectType getLargeObjectType()
	{
		return ILargeObject.LargeObjectType.GET_FULL_VERSION_PANEL;
	}
	
	
	// 
	// ===============================================================================================
	// METHODS : State Processing
	// -------

	
	@Override
	public boolean onBackButtonExit()
	{
		FrameTimer.getInstance().popActiveState();

		return false;
	}
	
	
	@Override
	public void onTap(final PointF _point)
	{
		// Hotspots are tried in table order with inclusive bounds. A tap at (5, 11) misses
		// DOWNLOAD, whose y range ends at 9, and falls inside NEXT. A tap at (2, 11) matches
		// neither and does nothing.
		final HotspotData hotspot = HotspotData.getContainedHotspot(
				GetFullVersionState.hotspotList, _point.x, _point.y);
		if (hotspot != null)
		{
			// The listener is cleared only after a hit, before the state is popped. A miss leaves
			// input attached.
			GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
			// The cast works because every entry in hotspotList carries a Location value.
			switch ((Location)hotspot.location)
			{
				case DOWNLOAD:
					PrimaryActivity.openLinkToMarket("com.britevo.game.blastro.chicken");
            		FrameTimer.getInstance().popActiveState();
					break;
				case NEXT:
            		FrameTimer.getInstance().popActiveState();
					break;
			}
		}
	}
}
