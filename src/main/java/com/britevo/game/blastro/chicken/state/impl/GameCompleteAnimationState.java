/*
 * Plays the end-of-game cutscene as a frame-scheduled sequence on top of the panel that
 * AbstractSimplePanelState builds. start reloads map 0 and queues one-shot FrameTimer triggers
 * that alternate head-down and head-up images, then fire the loud sound, the whacking images and
 * the screen shake together. The triggers share the panel fields with removePanels, so each one
 * clears what the last one showed before adding its own. ShakeScreenTrigger reschedules itself
 * every frame and starts m_screenFader once its shake budget runs out. onTick pushes
 * GameCompleteTextState when the fade completes, and the back button pushes it at once.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.timer.ITimerTrigger;
import com.britevo.game.blastro.chicken.ui.BitmapManager;

/**
 * This state animates a chicken beating up Blastro, then fades out and
 * advances to the game complete text.
 */
public class GameCompleteAnimationState extends AbstractSimplePanelState
{
	/**
	 * Frame counts between triggers. With 8 for each head pose and 2 small cycles, start schedules
	 * triggers at frame values 1, 9, 17, 25, 33 and 41.
	 */
	private static final int HEAD_UP_FRAMES                      = 8;
	private static final int HEAD_DOWN_FRAMES                    = 8;
	private static final int SMALL_BACOCK_CYCLE_COUNT            = 2;
	/**
	 * Number of shaking renders before the fade begins. The trigger counts this down once per run.
	 */
	private static final int SHAKE_FRAMES_LENGTH                 = 48;
	/**
	 * Reschedule interval of ShakeScreenTrigger, so it runs again on the next frame.
	 */
	private static final int SHAKE_FRAMES_COUNT                  = 1;
	private static final int FADE_FRAMES_LENGTH                  = 48;
	/**
	 * Horizontal map scroll offset for the shake. The sign flips on every run, so the map jitters
	 * by 0.2 left and right.
	 */
	private static final float SHAKE_OFFSET                      = 0.2f;

	private boolean m_playedBacockSound                          = false;

	/**
	 * When true, getLargeObjectType returns the second Blastro panel instead of the first. Only
	 * BacockTrigger sets it.
	 */
	private boolean m_displayLoudBacockPanel                     = false;

	/**
	 * These hold the images currently on screen. A null field means that image is not shown, and
	 * removePanels then skips it.
	 */
	private LargeStaticObject m_headAnimationObject              = null;
	private LargeStaticObject m_bacockObject1                    = null;
	private LargeStaticObject m_bacockObject2                    = null;

	private ScreenFader m_screenFader                        = new ScreenFader(FADE_FRAMES_LENGTH,false);

	@Override
	protected ILargeObject.LargeObjectType getLargeObjectType()
	{
		// Only the base class can use this to choose its panel, so the choice follows
		// m_displayLoudBacockPanel at the moment of the call.
		return m_displayLoudBacockPanel ?
			ILargeObject.LargeObjectType.GAME_OVER_COMPLETE_BLASTRO_PANEL_2 :
			ILargeObject.LargeObjectType.GAME_OVER_COMPLETE_BLASTRO_PANEL_1;
	}

	@Override
	public void start()
	{
		// Reload the base map and reset the bitmap definitions before animating
		GameGlobals.activeGameManager.loadGameMap(0);
		// Bitmap definitions are cleared both here and in stop, so this state neither starts nor
		// leaves with definitions from another scene.
		BitmapManager.clearBitmapDefinitions();

		super.start();

		// Running frame value for the next trigger. Each step adds the length of the pose just
		// scheduled.
		int startFrame = 1;

		FrameTimer frameTimer = FrameTimer.getInstance();

		frameTimer.addTimerTrigger(new HeadDownTrigger(), this, startFrame);
		startFrame += HEAD_DOWN_FRAMES;

		// Put chicken head up and down a few times before beating up blastro
		for(int i = 0; i < SMALL_BACOCK_CYCLE_COUNT; i++)
		{
			frameTimer.addTimerTrigger(new HeadUpTrigger(), this, startFrame);

			startFrame += HEAD_UP_FRAMES;

			frameTimer.addTimerTrigger(new HeadDownTrigger(), this, startFrame);

			startFrame += HEAD_DOWN_FRAMES;
		}

		// Beat up blastro
		frameTimer.addTimerTrigger(new BacockSoundTrigger(), this, startFrame);
		// The sound, the whacking images and the shake share one frame value, so they start
		// together. The shake then keeps itself going.
		frameTimer.addTimerTrigger(new BacockTrigger(), this, startFrame);
		frameTimer.addTimerTrigger(new ShakeScreenTrigger(), this, startFrame);
	}

	@Override
	public void stop()
	{
		super.stop();

		// Queues removal of the images without processing the queue or rendering.
		removePanels(false);

		BitmapManager.clearBitmapDefinitions();
	}

	@Override
	public void resume(
		IState previousState)
	{
		super.resume(previousState);

		// Instead of restarting its animation, this state pops itself as soon as a state above it
		// returns control.
		FrameTimer.getInstance().popActiveState();
	}

	@Override
	public void pause(
		IState newState)
	{
		super.pause(newState);

		// Here the removal is processed and rendered at once, so the images do not show under the
		// state pushed on top.
		removePanels(true);
	}

	@Override
	public void onTick(
		int frame)
	{
		GameGlobals.activeGameSurfaceView.processUIEventQueue();

		GameGlobals.activeGameManager.eventManager.processEventQueue();

		// This only sets the flag. The sound itself is played by BacockSoundTrigger.
		if(!m_playedBacockSound)
		{
			m_playedBacockSound = true;
		}

		// Check for fade complete
		if(m_screenFader.fadeComplete())
		{
			// Every tick after the fader reports completion reaches this call.
			transitionToNextState();
		}
	}

	private LargeStaticObject addPanel(
		ILargeObject.LargeObjectType objectType,
		boolean renderScreen)
	{
		GameManager gameManager = GameGlobals.activeGameManager;

		LargeStaticObject imageObject = new LargeStaticObject(objectType);

		// The add is only queued. With renderScreen false, the object appears when a later call
		// processes the queue.
		gameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED,imageObject);

		if(renderScreen)
		{
			// Processing the queue here applies every pending removal and add in one pass before
			// the full render.
			gameManager.eventManager.processEventQueue();

			gameManager.renderEntireScreen(true);
		}

		return(imageObject);
	}

	private void removePanels(
		boolean renderScreen)
	{
		GameManager gameManager = GameGlobals.activeGameManager;

		if(m_headAnimationObject != null)
		{
			gameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED,m_headAnimationObject);

			m_headAnimationObject = null;
		}

		if(m_bacockObject1 != null)
		{
			gameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED,m_bacockObject1);

			m_bacockObject1 = null;
		}

		if(m_bacockObject2 != null)
		{
			gameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED,m_bacockObject2);

			m_bacockObject2 = null;
		}

		if(renderScreen)
		{
			gameManager.eventManager.processEventQueue();

			gameManager.renderEntireScreen(true);
		}
	}

	@Override
	public boolean onBackButtonExit()
	{
		// Skip ahead to the next state
		transitionToNextState();

		return(false);
	}

	private void transitionToNextState()
	{
		GameManager gameManager = GameGlobals.activeGameManager;

		// Clears whatever shake offset the last ShakeScreenTrigger run left, so the next state
		// draws the map unshifted.
		gameManager.setMapScrollOffset(new PointF(0,0));

		FrameTimer.getInstance().addActiveState(new GameCompleteTextState());
	}

	private class HeadDownTrigger implements ITimerTrigger
	{
		@Override
		public void onTrigger(int unusedFrame)
		{
			// Clears whichever of the three images is present, so that only the head-down image
			// remains after this frame.
			removePanels(false);

			// Display image to show chicken head down
			m_headAnimationObject = addPanel(ILargeObject.LargeObjectType.GAME_COMPLETE_HEAD_DOWN_IMAGE,true);
		}
	}

	private class HeadUpTrigger implements ITimerTrigger
	{
		@Override
		public void onTrigger(int unusedFrame)
		{
			removePanels(false);

			// Display images to show chicken & head up
			m_bacockObject1 = addPanel(ILargeObject.LargeObjectType.GAME_COMPLETE_BA_IMAGE,false);
			m_headAnimationObject = addPanel(ILargeObject.LargeObjectType.GAME_COMPLETE_HEAD_UP_IMAGE,true);
		}
	}

	private class BacockSoundTrigger implements ITimerTrigger
	{
		@Override
		public void onTrigger(int unusedFrame)
		{
			// Play loud bacock sound
			SoundManager.playSoundEffect(SoundManager.Sound.LOUD_BACOCK);
		}
	}

	private class BacockTrigger implements ITimerTrigger
	{
		@Override
		public void onTrigger(int unusedFrame)
		{
			removePanels(false);

			m_displayLoudBacockPanel = true;

			// Rebuild the panel using the loud bacock variant
			createPanel();

			// Display images to show chicken whacking blastro
			m_bacockObject1 = addPanel(ILargeObject.LargeObjectType.GAME_COMPLETE_BACOCK_IMAGE_1,false);
			m_bacockObject2 = addPanel(ILargeObject.LargeObjectType.GAME_COMPLETE_BACOCK_IMAGE_2,true);
		}
	}

	private class ShakeScreenTrigger implements ITimerTrigger
	{
		/**
		 * Each instance keeps its own shake state. The instance re-adds itself, so only the one
		 * created in start is ever counted down.
		 */
		private float	m_shakeOffset					 = SHAKE_OFFSET;
		private int		m_framesTillFade				 = SHAKE_FRAMES_LENGTH;

		@Override
		public void onTrigger(int unusedFrame)
		{
			GameManager gameManager = GameGlobals.activeGameManager;

			gameManager.setMapScrollOffset(new PointF(m_shakeOffset,0));

			m_shakeOffset = -m_shakeOffset;

			// For the first 48 runs the screen is rendered shaken. After that each run renders
			// without the final flag and steps the fader, while the offset keeps alternating.
			if(m_framesTillFade <= 0)
			{
				gameManager.renderEntireScreen(false);

				m_screenFader.fadeFromFullContrast();
			}
			else
			{
				gameManager.renderEntireScreen(true);

				m_framesTillFade--;
			}

			// Rescheduling is unconditional, so the shake and fade steps keep running one frame
			// apart for as long as the timer keeps delivering this state's triggers.
			FrameTimer.getInstance().addTimerTrigger(
				this,GameCompleteAnimationState.this,SHAKE_FRAMES_COUNT);
		}
	}
}
