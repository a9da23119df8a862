/*
 * Shows the game-over panel with a yes/no prompt on a separate GameManager. start installs a new
 * manager as the global one and keeps the previous one so stop can dispose the new manager and
 * restore the old. A tap is shifted by the prompt's vertical offset and matched against the yes/no
 * hotspots. A hit records QUIT or TRY_AGAIN on the player stats. The state then pushes the
 * score-submit prompt when the score is positive, the mode is not a speed run and the preference
 * allows it, and otherwise pops itself.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

/**
 * This state displays the game over panel with a yes/no prompt & a screen map
 * hotspot to capture a tap on a yes/no response.
 */
public class GameFailedState2 extends AbstractSimplePanelState
{
	/**
	 * The manager this state creates, on which the prompt image is added and removed.
	 * m_oldGameManager is the global manager it replaced, restored in stop.
	 */
	private GameManager m_gameManager;
	private GameManager m_oldGameManager;

	private LargeStaticObject m_yesNoPromptImage;

	/**
	 * Vertical shift of the prompt image. onTap subtracts the same amount, so hotspot coordinates
	 * stay relative to the image's default location.
	 */
	private float YES_NO_PROMPT_OFFSET_Y                        = 4.5f;

	@Override
	public void start()
	{
		// Use a fresh game manager for the prompt & keep the old one to restore later
		m_oldGameManager    = GameGlobals.activeGameManager;
		m_gameManager       = new GameManager(GameManager.FLAG_NONE);
		GameGlobals.activeGameManager = m_gameManager;
		// Map 0 is loaded into the new manager, so the panel is drawn over a freshly loaded map
		// rather than the failed level.
		m_gameManager.loadGameMap(0);

		addYesNoPromptImage();

		super.start();
	}

	@Override
	public void stop()
	{
		super.stop();

		removeYesNoPromptImage();

		// The manager is disposed before the global reference is switched back, and stop does not
		// use the global manager afterwards.
		m_gameManager.dispose();
		m_gameManager = null;
		GameGlobals.activeGameManager = m_oldGameManager;
	}

	@Override
	public void pause(
		IState newState)
	{
		removeYesNoPromptImage();

		super.pause(newState);
	}

	@Override
	public void resume(
		IState previousState)
	{
		// Normally does nothing, because pause already removed the image, and the state then pops
		// itself.
		removeYesNoPromptImage();

		FrameTimer.getInstance().popActiveState();
	}

	@Override
	protected ILargeObject.LargeObjectType getLargeObjectType()
	{
		return ILargeObject.LargeObjectType.GAME_OVER_FAILED_PANEL;
	}

	@Override
	public void onTick(int unusedFrame)
	{
		// Renders the screen on every tick. The frame number is not used.
		super.doRenderScreen(true);
	}

	@Override
	public void onTap(PointF screenLocation)
	{
		boolean transitionState = false;

		float x = screenLocation.x;
		// Example: a tap at y 6.0 is tested against the hotspots at y 1.5.
		float y = screenLocation.y - YES_NO_PROMPT_OFFSET_Y;

		HotspotData hotspot = HotspotData.getContainedHotspot(YesNoPromptHotspotList.hotspotList,x,y);

		if(hotspot != null)
		{
			// A hotspot was tapped, so stop listening for further touches
			transitionState = true;
			// Clears the listener as soon as a hotspot is hit, so a second tap cannot set the
			// action again or transition twice.
			GameGlobals.activeGameSurfaceView.setTouchInputListener(null);

			switch((YesNoPromptHotspotList.Location)hotspot.location)
			{
				case NO:
				   GameGlobals.playerStats.endGameAction = PlayerStats.EndGameAction.QUIT;
				   break;

				case YES:
					GameGlobals.playerStats.endGameAction = PlayerStats.EndGameAction.TRY_AGAIN;
					break;
			}
		}

		if(transitionState)
		{
			// All three conditions must hold. A zero score, a speed run or a declined preference
			// each lead to popping this state.
			if( (GameGlobals.playerStats.score > 0) &&
				(GameGlobals.playerStats.difficulty != PlayerStats.Difficulty.SPEED_RUN) &&
				(PreferenceUtil.promptToSubmitScore()) )
			{
				FrameTimer.getInstance().addActiveState(new SubmitScorePromptState());
			}
			else
			{
				// Return to the previous state
				FrameTimer.getInstance().popActiveState();
			}
		}
	}

	@Override
	public boolean onBackButtonExit()
	{
		return(false);
	}

	//////////////////////////////////////////////////////////////////////////
	//                            Private Methods                           //
	//////////////////////////////////////////////////////////////////////////

	private void addYesNoPromptImage()
	{
		removeYesNoPromptImage();

		m_yesNoPromptImage = new LargeStaticObject(ILargeObject.LargeObjectType.YES_NO_PROMPT_IMAGE);

		// The offset is added to the y of the point getLocation returns before the add is queued,
		// matching the subtraction in onTap.
		PointF location = m_yesNoPromptImage.getLocation();
		location.y += YES_NO_PROMPT_OFFSET_Y;

		m_gameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED,m_yesNoPromptImage);

		// The queue is processed immediately, so the image exists before super.start builds the
		// panel.
		m_gameManager.eventManager.processEventQueue();
	}

	private void removeYesNoPromptImage()
	{
		if(m_yesNoPromptImage != null)
		{
			m_gameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED,m_yesNoPromptImage);

			m_yesNoPromptImage = null;

			// Processed at once so the removal is applied on this state's manager before stop
			// disposes it.
			m_gameManager.eventManager.processEventQueue();
		}
	}
}
