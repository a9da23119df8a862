package com.britevo.game.blastro.chicken.state.impl;

import com.britevo.game.blastro.chicken.IActivityListener;
import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

/**
 * Transition state to the highscore activity
 */
public class HighscoreState implements IState, IActivityListener
{
    // 
    // ----- Lifecycle ---------------------------------------------------------------------------------------
    // 
    
    @Override
    public void start()
    {
    	// Hands off to a separate activity and passes this state as the listener, so
    	// activityComplete is called when that activity finishes.
    	PrimaryActivity.startScoreloopActivity(/* _activityListener = */this);
    }
    

    @Override
    public void stop()
    {
        // Don't do anything here - Highscore screen is displayed via a different activity
    }
    
    
    @Override
    public void resume(final IState _previousState)
    {
        // Don't do anything here - Highscore screen is displayed via a different activity
    }
    
    
    @Override
    public void pause(final IState _newState)
    {
        // Don't do anything here - Highscore screen is displayed via a different activity
    }
    
    
    // 
    // ----- Render loop -------------------------------------------------------------------------------------
    // 
    
    @Override
    public void onTick(final int _frame)
    {
        // do nothing here
    }
    

    // 
    // ----- State processing --------------------------------------------------------------------------------
    // 
    
	@Override
	public boolean onBackButtonExit()
	{
		// Every other lifecycle hook is empty because the highscore screen is drawn by the other
		// activity, not the render loop.
		return false;
	}

    
    // 
    // ----- Impl : IActivityListener ------------------------------------------------------------------------
    // 
    
    @Override
    public void activityComplete(final int _requestCode)
    {
        // Pops only while this state is still on top, so a late completion callback never removes
        // a state pushed after this one.
        if (FrameTimer.getInstance().peekActiveState() == this)
        {
            FrameTimer.getInstance().popActiveState();
        }
    }
}
