/*
 * Shows the game-over sequence after a failed level. On even frames the screen darkens over eight
 * animation steps, redrawing the scoreboard with the score highlighted. Once the fade is done, the
 * Game Over image and a tap-to-continue flasher are added. A tap is accepted only after the
 * flasher exists. On levels 1 and 2 it first shows a tip dialog, and the state completes when that
 * dialog is cancelled. Completion removes the image and the flasher, then pushes GameFailedState2.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.content.DialogInterface;
import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.ITouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.GameMapRenderer;
import com.britevo.game.blastro.chicken.ui.SimplePromptDialog;
import com.britevo.game.blastro.chicken.ui.UiEventType;

/**
 * This state displays the 'Game Over' image & waits for the user to tap the screen.
 */
public class GameFailedState1 implements IState, ITouchInputListener
{
	/**
	 * Amount passed to fadeScreen on each fading step. Eight steps, at one step every two ticks,
	 * take 16 ticks.
	 */
	private static final int FADE_STEP_AMOUNT                    = 15;
	private static final int FADE_LENGTH                         = 8;

	private LargeStaticObject       m_gameoverLogo               = null;

	private TapToContinueFlasher    m_tapToContinueFlasher       = null;

	/**
	 * Counts only the even ticks. The first FADE_LENGTH values drive the fade, and the later
	 * values are passed to the flasher.
	 */
	private int                     m_animationFrame             = 0;

	@Override
	public void start()
	{
		// Applies pending events before the first full render, so the scene drawn first is the
		// current one.
		GameGlobals.activeGameManager.eventManager.processEventQueue();

		GameGlobals.activeGameManager.renderEntireScreen(true);

		GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
	}

	@Override
	public void stop()
	{
		GameGlobals.activeGameSurfaceView.setTouchInputListener(null);

		EventManager eventManager = GameGlobals.activeGameManager.eventManager;

		removeGameOverImage();

		removeTapToContinueFlasher();

		// removeGameOverImage only queues the removal, so the queue is processed here so that the
		// image actually leaves.
		eventManager.processEventQueue();
	}

	@Override
	public void resume(
		IState previousState)
	{
		FrameTimer.getInstance().popActiveState();
	}

	@Override
	public void pause(
		IState newState)
	{
		// Removes this listener so taps do not reach this state while GameFailedState2 is on top.
		// Nothing in resume restores it, because resume pops the state.
		GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
	}

	@Override
	public void onTick(
		int frameNum)
	{
		GameManager gameManager = GameGlobals.activeGameManager;

		gameManager.eventManager.processEventQueue();

		GameGlobals.activeGameSurfaceView.processUIEventQueue();

		// Animate only every other game tick
		if(frameNum % 2 == 0)
		{

			// Fade the screen for the first few animation frames
			if(m_animationFrame < FADE_LENGTH)
			{
				gameManager.fadeScreen(FADE_STEP_AMOUNT);

				gameManager.renderScoreboard(GameMapRenderer.HIGHLIGHT_FIELD_SCORE);

				gameManager.updateScreen();
			}
			else
			{
			    // Built once, on the first non-fading step. Later steps only flash the prompt.
			    if(m_gameoverLogo == null)
				{
					m_gameoverLogo = new LargeStaticObject(ILargeObject.LargeObjectType.GAME_OVER_IMAGE);

					gameManager.eventManager.queueEvent(
						EventManager.Event.LARGE_OBJECT_ADDED,m_gameoverLogo);

					gameManager.eventManager.processEventQueue();

					m_tapToContinueFlasher = new TapToContinueFlasher();

					// Only large objects are re-rendered, which leaves the faded scene underneath
					// as it is.
					gameManager.renderLargeObjects();

					gameManager.updateScreen();
				}

				m_tapToContinueFlasher.doFlash(m_animationFrame,true);
			}

			m_animationFrame++;
		}
	}

	@Override
	public boolean onBackButtonExit()
	{
		return(false);
	}

	private void removeGameOverImage()
	{
		if(m_gameoverLogo != null)
		{
			GameGlobals.activeGameManager.eventManager.queueEvent(
				EventManager.Event.LARGE_OBJECT_REMOVED,m_gameoverLogo);

			m_gameoverLogo = null;
		}
	}

	private void removeTapToContinueFlasher()
	{
		if(m_tapToContinueFlasher != null)
		{
			m_tapToContinueFlasher.dispose(false);

			m_tapToContinueFlasher = null;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//                   ITouchInputListener methods                        //
	//////////////////////////////////////////////////////////////////////////

	@Override
	public void onTap(
		PointF screenLocation)
	{
		// Taps made during the fade are ignored, because the flasher is created only after the
		// fade ends.
		if(m_tapToContinueFlasher != null)
		{
			if((GameGlobals.playerStats.level == 1) || (GameGlobals.playerStats.level == 2))
			{
				String tip1 = "Always swipe STRAIGHT UP to control Blastro.\n\nWell, up and *very* slightly to the left or right.";
				String tip2 = "Smash the bug by tapping it.  Watch out for when he comes back to life!";

				// Completion is deferred to the dialog's cancel callback, so the next state starts
				// only after the tip is dismissed.
				SimplePromptDialog dlg = new SimplePromptDialog(
					"Quick Tip!",
					((GameGlobals.playerStats.level == 1) ? tip1 : tip2),
					new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(
							DialogInterface dialog)
						{
							processStateComplete();
						}
					});

				dlg.show();
			}
			else
			{
				processStateComplete();
			}
		}
	}

	private void processStateComplete()
	{
		// Only queues the removal. GameFailedState2 starts with its own GameManager, and this
		// state's stop later processes the old queue.
		removeGameOverImage();

		removeTapToContinueFlasher();

		FrameTimer.getInstance().addActiveState(new GameFailedState2());
	}

	@Override
	public void onFling(
		PointF startScreenCoord,
		PointF endScreenCoord,
		float velocity)
	{
	}

	@Override
	public void onDrag(
		PointF startScreenDragCoord,
		PointF previousScreenDragCoord,
		PointF currentScreenCoord)
	{
	}

	@Override
	public boolean processTouchEvent(
		UiEventType eventType)
	{
		return true;
	}
}
