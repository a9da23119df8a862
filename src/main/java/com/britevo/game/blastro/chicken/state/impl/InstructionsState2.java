/*
 * Second instructions panel, redrawn on every tick. Any tap or back press records that the
 * instructions were viewed and then pops this state. When it was pushed by InstructionsState1,
 * that panel's resume then pops itself in turn.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

public class InstructionsState2 extends AbstractSimplePanelState
{
	// 
	// ===============================================================================================
	// CONSTRUCTORS
	// ------------

	public InstructionsState2()
	{
	}

	
	// 
	// ===============================================================================================
	// METHODS : Impl : AbstractSimplePanelState
	// ---------------

	@Override
    protected ILargeObject.LargeObjectType getLargeObjectType()
	{
		return ILargeObject.LargeObjectType.INSTRUCTIONS_PANEL_2;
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
	public void onTap(final PointF _point)
	{
		transitionState();
	}

	

	@Override
	public boolean onBackButtonExit()
	{
		// Back finishes the instructions in the same way a tap does.
		transitionState();
		return false;
	}

	
	// 
	// ===============================================================================================
	// METHODS : Utility
	// -------
	
	private void transitionState()
	{
		// The flag is stored before popping, so any state that resumes next can already read it.
		PreferenceUtil.setViewedInstructions(true);
		FrameTimer.getInstance().popActiveState();
	}
}
