/*
 * Opens the options screen as a separate activity and stays on the state stack until that activity
 * reports back through activityComplete, which then pops this state.
 */
package com.britevo.game.blastro.chicken.state.impl;

import com.britevo.game.blastro.chicken.IActivityListener;
import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

public class OptionsState implements IState, IActivityListener {

    public OptionsState()
    {
    }

    @Override
    public void start()
    {
        // Passes itself as the listener, so activityComplete runs when the options activity
        // finishes.
        PrimaryActivity.startOptionsActivity(this);
    }

    @Override
    public void stop()
    {
    }

    @Override
    public void pause(IState newState)
    {
    }

    @Override
    public void resume(IState previousState)
    {
    }

    @Override
    public void onTick(int frame)
    {
    }

    @Override
    public boolean onBackButtonExit() {
        return false;
    }

    @Override
    public void activityComplete(int requestCode)
    {
        // Only pop out of the state if this state is still the active one.
        if (FrameTimer.getInstance().peekActiveState() == this) {
            // requestCode is not checked, so any completion reported while this state is on top
            // pops it.
            FrameTimer.getInstance().popActiveState();
        }
    }
}
