/*
 * First instructions panel, redrawn on every tick. Any tap or back press pushes the second panel
 * on top and leaves this state underneath. When control returns, resume pops this state without
 * re-rendering it, so both panels leave the stack one after the other.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

public class InstructionsState1 extends AbstractSimplePanelState
{
	// 
	// ===============================================================================================
	// CONSTRUCTORS
	// ------------

	public InstructionsState1()
	{
	}

	
	// 
	// ===============================================================================================
	// METHODS : Impl : AbstractSimplePanelState
	// ---------------

	@Override
    protected ILargeObject.LargeObjectType getLargeObjectType()
	{
		return ILargeObject.LargeObjectType.INSTRUCTIONS_PANEL_1;
	}
	
	
	// 
	// ===============================================================================================
	// METHODS : Render loop
	// -------
	
	@Override
	public void onTick(final int _frame)
	{
		super.doRenderScreen(true);
	}

	
	// 
	// ===============================================================================================
	// METHODS : State Processing
	// -------

	
	@Override
	public void resume(final IState _previousState)
	{
		// No super() method called - we don't want to re-render the panel - simply remove ourself
		// from the FrameTimer stack
		FrameTimer.getInstance().popActiveState();
	}

	
	@Override
	public void onTap(final PointF _point)
	{
		// Any tap advances; no hotspot check is made.
		transitionState();
	}

	

	/**
	 * Back does exactly what a tap does and moves on to the second panel.
	 */
	@Override
	public boolean onBackButtonExit()
	{
		transitionState();
		return false;
	}

	
	// 
	// ===============================================================================================
	// METHODS : Utility
	// -------
	
	private void transitionState()
	{
		// This pushes rather than pops, so the state stays below the new panel and removes itself
		// later in resume.
		FrameTimer.getInstance().addActiveState(new InstructionsState2());
	}
}
