/*
 * First intro text panel, redrawn on every tick. It holds the chosen difficulty only to hand it
 * on. Taps are checked against the shared intro hotspot table. Skip pushes StartGameLauncherState
 * straight away and next pushes IntroTextState2, and either one clears the touch listener first.
 * This state stays beneath whatever it pushed, and resume pops it when control comes back.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

/**
 * Transition state for intro text screen
 */
public class IntroTextState1 extends AbstractSimplePanelState
{
	// 
	// ===============================================================================================
	// PRIVATE MEMBERS
	// ---------------
	
    private PlayerStats.Difficulty m_difficulty;
    
    
	// 
	// ===============================================================================================
	// CONSTRUCTORS
	// ------------

	
	/**
	 * Constructor - starts intro text screens
	 */
	public IntroTextState1(final PlayerStats.Difficulty _difficulty)
	{
		// The difficulty is only forwarded to the constructor of the next state; this panel uses
		// it for nothing else.
		m_difficulty = _difficulty;
	}

    
	// 
	// ===============================================================================================
	// METHODS : Stopping + Resuming
	// -------
	
	@Override
	public void resume(final IState _previousState)
	{
		// No super() method called - we don't want to re-render the panel - simply remove ourself
		// from the FrameTimer stack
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
		return ILargeObject.LargeObjectType.INTRO_TEXT_PANEL_1;
	}
	
	
	// 
	// ===============================================================================================
	// METHODS : State Processing
	// -------

	@Override
	public void onTap(final PointF _point)
	{
		// Bounds are inclusive and the first match wins, so a tap at x = 4 inside the button row
		// picks SKIP rather than NEXT.
		final HotspotData hotspot = HotspotData.getContainedHotspot(
				IntroTextHotspotList.hotspotList, _point.x, _point.y);
		// A tap outside both areas is ignored and leaves input attached.
		if (hotspot != null)
		{
			// Input is detached for either outcome before the next state is pushed.
			GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
			switch ((IntroTextHotspotList.Location)hotspot.location)
			{
				case SKIP:
					// Skip goes straight to the launcher and leaves out the second panel.
					FrameTimer.getInstance().addActiveState(new StartGameLauncherState(m_difficulty));
					break;
				case NEXT:
					FrameTimer.getInstance().addActiveState(new IntroTextState2(m_difficulty));
					break;
			}
		}
	}
}
