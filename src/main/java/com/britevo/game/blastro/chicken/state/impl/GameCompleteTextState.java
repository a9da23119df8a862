/*
 * Shows the game-complete text panel and a rocket image, with a dancer image that cycles every
 * fourth frame, until a tap or the back button asks to move on. Both inputs only set
 * m_enterScoreSubmitState. onTick then stops its normal full renders and steps m_screenFader each
 * tick until the fade completes, then pushes SubmitScorePromptState. Images are added and removed
 * through the event queue, and each queue is processed immediately so the change is applied within
 * the same tick. stop clears the touch listener and removes all three images.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.UiEventType;

/**
 * This state displays the game complete text with a dancing animation, then
 * fades out and advances to the score submit prompt once the user taps.
 */
public class GameCompleteTextState implements IState, IUnmappedTouchInputListener
{
	/**
	 * Passed to the fader as its length, in the same role as the frame count used by the
	 * completion animation.
	 */
	private static final int SCREEN_FADE_STEPS                   = 16;

	/**
	 * The playback order is 1, 2, 3, 2 and then wraps, so the dance swings back and forth rather
	 * than jumping from 3 to 1.
	 */
	private ILargeObject.LargeObjectType[] m_images                  =
		{
			ILargeObject.LargeObjectType.DANCE_IMAGE_1,
			ILargeObject.LargeObjectType.DANCE_IMAGE_2,
			ILargeObject.LargeObjectType.DANCE_IMAGE_3,
			ILargeObject.LargeObjectType.DANCE_IMAGE_2,
		};

	/**
	 * Counts swaps. The array index is taken modulo the array length, so 5 selects index 1,
	 * DANCE_IMAGE_2.
	 */
	private int m_imageNum                                       = 0;

	private LargeStaticObject m_imageObject                      = null;
	private LargeStaticObject m_rocketImageObject                = null;

	private LargeStaticObject m_gameCompleteImage                = null;

	/**
	 * Forces an image swap on the next tick regardless of frame number, so a dancer shows on the
	 * first tick.
	 */
	private boolean m_screenNeedsUpdate                          = true;

	private ScreenFader m_screenFader                            = new ScreenFader(SCREEN_FADE_STEPS,false);

	/**
	 * Set by a tap or the back button. It is never cleared, so once started the fade always runs
	 * to completion.
	 */
	private boolean m_enterScoreSubmitState                      = false;

	@Override
	public void start()
	{
		GameGlobals.activeGameSurfaceView.setTouchInputListener(this);

		m_screenNeedsUpdate = true;
	}

	@Override
	public void stop()
	{
		processStateComplete();
	}

	@Override
	public void pause(
		IState newState)
	{
	}

	@Override
	public void resume(
		IState previousState)
	{
		FrameTimer.getInstance().popActiveState();

		// Pops straight away, so a resumed state does not run the dance again.
		m_screenNeedsUpdate = false;
	}

	@Override
	public void onTick(
		int frame)
	{
		GameManager gameManager = GameGlobals.activeGameManager;

		gameManager.eventManager.processEventQueue();

		GameGlobals.activeGameSurfaceView.processUIEventQueue();

		// The text panel and the rocket are created lazily on the first tick and then kept until
		// processStateComplete.
		if(m_gameCompleteImage == null)
		{
			m_gameCompleteImage = createImage(ILargeObject.LargeObjectType.GAME_COMPLETE_TEXT_PANEL);
		}

		if(m_rocketImageObject == null)
		{
			m_rocketImageObject = createImage(ILargeObject.LargeObjectType.ROCKET_SHIP_IMAGE);
		}

		// Swap images after so many frames
		if(m_screenNeedsUpdate || ((frame % 4) == 0))
		{
			m_screenNeedsUpdate = false;

			removeImage(m_imageObject);

			m_imageObject = createImage(m_images[m_imageNum % m_images.length]);

			m_imageNum++;

			// During the fade, the fader branch below does the rendering with the final flag
			// false. This normal full render is skipped so that it does not undo the fade.
			if(!m_enterScoreSubmitState)
			{
				GameGlobals.activeGameManager.renderEntireScreen(true);
			}
		}

		// Check for fade complete
		if(m_enterScoreSubmitState)
		{
			// Until the fader reports completion, each tick re-renders and advances the fade by
			// one step.
			if(m_screenFader.fadeComplete())
			{
				FrameTimer.getInstance().addActiveState(new SubmitScorePromptState());
			}
			else
			{
				// Fade screen out
				GameGlobals.activeGameManager.renderEntireScreen(false);
				m_screenFader.fadeFromFullContrast();
			}
		}
	}

	private void removeImage(
		LargeStaticObject imageObject)
	{
		if(imageObject != null)
		{
			// Remove image
			EventManager eventManager = GameGlobals.activeGameManager.eventManager;
			eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED,imageObject);
			// The removal is processed straight away so that a following createImage in the same
			// tick replaces the image without a gap.
			eventManager.processEventQueue();
		}
	}

	private LargeStaticObject createImage(
		ILargeObject.LargeObjectType objectType)
	{
		LargeStaticObject imageObject = new LargeStaticObject(objectType);

		EventManager eventManager = GameGlobals.activeGameManager.eventManager;

		eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED,imageObject);

		// The add is processed immediately, unlike in GameCompleteAnimationState, so the image is
		// live before any render in this tick.
		eventManager.processEventQueue();

		return(imageObject);
	}

	@Override
	public boolean onBackButtonExit()
	{
		// Start fading out towards the score submit prompt
		m_enterScoreSubmitState = true;

		return(false);
	}

	private void processStateComplete()
	{
		GameGlobals.activeGameSurfaceView.setTouchInputListener(null);

		// Removes all three images even if they were never created, because removeImage ignores
		// null. The fader is also dropped here, so this object is not meant to tick again after
		// stop.
		m_screenNeedsUpdate = false;

		removeImage(m_imageObject);
		removeImage(m_rocketImageObject);
		removeImage(m_gameCompleteImage);

		m_imageObject       = null;
		m_rocketImageObject = null;
		m_gameCompleteImage = null;
		m_screenFader       = null;
	}

	//////////////////////////////////////////////////////////////////////////
	//                   IUnmappedTouchInputListener methods                //
	//////////////////////////////////////////////////////////////////////////

	@Override
	public void onTap(
		PointF screenLocation)
	{
		// Start fading out towards the score submit prompt
		m_enterScoreSubmitState = true;
	}

	@Override
	public void onFling(
		PointF screenFlingStartLocation,
		PointF screenFlingEndLocation,
		float velocity)
	{
	}

	@Override
	public void onDrag(
		PointF screenDragStartLocation,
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
