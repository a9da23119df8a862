package com.britevo.game.blastro.chicken.state;

/**
 * Defines a state for the FrameTimer.
 */
public interface IState
{
	/** Called when the state is started. */
	public void start();

	/** Called when the state is stopped. */
	public void stop();

	/** Called when a state is resumed from a previous state. */
	public void resume( IState previousState );

	/** Called when a state is being replaced by another state. */
	public void pause( IState newState );

	/**
	 * Called on every timer tick. The current tick this execution represents
	 * is passed in as the parameter.
	 */
	public void onTick( int currentTick );

	/**
	 * Called when the user presses the back button.
	 */
	public boolean onBackButtonExit();
}
