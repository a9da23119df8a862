/*
 * Second intro text panel, redrawn on every tick. It carries the difficulty forward the same way
 * the first panel does. Only the NEXT area reacts, by clearing the touch listener and pushing
 * StartGameLauncherState. Once control returns, resume pops this state without re-rendering.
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
public class IntroTextState2 extends AbstractSimplePanelState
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
	public IntroTextState2(final PlayerStats.Difficulty _difficulty)
	{
		// Kept only to pass on to StartGameLauncherState.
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
		return ILargeObject.LargeObjectType.INTRO_TEXT_PANEL_2;
	}
	
	
	// 
	// ===============================================================================================
	// METHODS : State Processing
	// -------

	@Override
	public void onTap(final PointF _point)
	{
		final HotspotData hotspot = HotspotData.getContainedHotspot(
				IntroTextHotspotList.hotspotList, _point.x, _point.y);
		if (hotspot != null)
		{
			// Only NEXT is handled. A tap at (2, 11) lands in the SKIP area, matches no case and
			// is ignored.
			switch ((IntroTextHotspotList.Location)hotspot.location)
			{
				case NEXT:
					// Input is detached inside the case, unlike in IntroTextState1, so a hit on
					// SKIP leaves input attached.
					GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
					FrameTimer.getInstance().addActiveState(new StartGameLauncherState(m_difficulty));
					break;
			}
		}
	}
}
