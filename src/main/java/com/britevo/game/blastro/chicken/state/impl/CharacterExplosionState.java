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

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a character explosion. This plays the appropriate sound and draws the
 * explosion animation on the main screen.
 */
public class CharacterExplosionState implements IState
{
	private List< Explosion > m_explosionList = new ArrayList< Explosion >();
	private boolean m_playedExplosionSound = false;
	private int m_animationFrame = 0;

	private PointF m_explosionLocation;

	/**
	 * Construct a new CharacterExplosionState.
	 * 
	 * @param explosionLocation
	 *            Where on the screen the explosion should be rendered.
	 */
	public CharacterExplosionState( PointF explosionLocation )
	{
		m_explosionLocation = explosionLocation;
	}

	@Override
	public void start()
	{
		// nothing to do
	}

	@Override
	public void stop()
	{
		// Queues removal of any image still shown, for example when the state ends early, and
		// processes it at once.
		processStateComplete();
	}

	@Override
    public void resume( IState previousState )
    {
    	// nothing to do
    }

	@Override
	public void pause( IState newState )
	{
		// nothing to do
	}

	@Override
	public void onTick( int currentTick )
	{
		GameManager gameManager = GameGlobals.activeGameManager;

		// The sound plays on the first tick, not in start.
		if ( !m_playedExplosionSound )
		{
		    SoundManager.playSoundEffect( SoundManager.Sound.EXPLOSION );
			m_playedExplosionSound = true;
		}

		// handle pending UI events
		GameGlobals.activeGameSurfaceView.processUIEventQueue();

		// The animation advances only on even ticks.
		if ( currentTick % 2 == 0 ) // only process every second frame
		{
			// Frames 0 to 5 each add one explosion, staggering six overlapping explosions. Each
			// one shows five images, one per frame, and is removed on its sixth frame. The last
			// one, added at frame 5, is gone at frame 10, and the state pops at frame 16, about 34
			// ticks after starting.
			if ( m_animationFrame < 6 )
			{
				m_explosionList.add( new Explosion() );
			}
			else if ( m_animationFrame == 16 )
			{
				// animation completed
				FrameTimer.getInstance().popActiveState();
			}

			boolean updatedExplosion = false;
			for ( Explosion explosion : m_explosionList )
			{
				if ( explosion.updateExplosion() )
				{
					updatedExplosion = true;
				}
			}

			// Frames where nothing changed, 11 to 15, skip the redraw.
			if ( updatedExplosion )
			{
				gameManager.eventManager.processEventQueue();
	
				gameManager.renderEntireScreen( false );
				gameManager.renderScoreboard();
				gameManager.updateScreen();
			}

			m_animationFrame ++;
		}
	}

	@Override
	public boolean onBackButtonExit()
	{
		return true;
	}

	/**
	 * Perform clean up logic.
	 */
	private void processStateComplete()
	{
		EventManager eventManager = GameGlobals.activeGameManager.eventManager;

		for ( Explosion explosion : m_explosionList )
		{
			explosion.disposeExplosion();
		}

		eventManager.processEventQueue();
	}

	/**
	 * Represents a single explosion.
	 */
	private class Explosion
	{
		public LargeStaticObject m_object;
		public int m_explosionNum = 0;
		public float m_offsetX;
		public float m_offsetY;

		public Explosion()
		{
			// Random jitter: x in [-0.75, 0.75), y in [-0.5, 0.5), in the same units as the
			// location.
			m_offsetX = (float) ( Math.random() * 1.5 - 0.75 );
			m_offsetY = (float) ( Math.random() * 1.0 - 0.5 );
		}

		/**
		 * Update the state of the explosion. If the state changed, this returns
		 * true, otherwise it returns false.
		 */
		public boolean updateExplosion()
		{
			boolean updatedExplosion = false;

			// The previous image is removed before the next is added, so each explosion shows at
			// most one image.
			if ( m_object != null )
			{
				disposeExplosion();
				updatedExplosion = true;
			}

			ILargeObject.LargeObjectType explosionType = getNextExplosionType();

			if ( explosionType != null )
			{
				m_object = new LargeStaticObject( explosionType );

				// Centres the image on (x + 0.5, y). For example, a width of 3 at x 10 gives 10 +
				// 0.5 - 1.5 = 9.
				float xLocation = m_explosionLocation.x + 0.5f - ( m_object.getDimensions().width() / 2.0f );
				float yLocation = m_explosionLocation.y - ( m_object.getDimensions().height() / 2.0f );

				m_object.setLocation( xLocation + m_offsetX, yLocation + m_offsetY );

				EventManager eventManager = GameGlobals.activeGameManager.eventManager;
				eventManager.queueEvent( EventManager.Event.LARGE_OBJECT_ADDED, m_object );

				updatedExplosion = true;
			}

			return updatedExplosion;
		}

		/**
		 * Disposes this explosion if it has started for clean up purposes.
		 */
		public void disposeExplosion()
		{
			if ( m_object != null )
			{
				EventManager eventManager = GameGlobals.activeGameManager.eventManager;
				eventManager.queueEvent( EventManager.Event.LARGE_OBJECT_REMOVED, m_object );

				m_object = null;
			}
		}

		/**
		 * Gets the image type for the next requested explosion image.
		 */
		private ILargeObject.LargeObjectType getNextExplosionType()
		{
			ILargeObject.LargeObjectType type;

			// The sequence is 1, 2, 3, 2, 1, then null. The post-increment keeps counting, so
			// every later call also returns null.
			switch ( m_explosionNum++ )
			{
				case 0:
					type = ILargeObject.LargeObjectType.CRASHED_IMAGE_1;
					break;
				case 1:
					type = ILargeObject.LargeObjectType.CRASHED_IMAGE_2;
					break;
				case 2:
					type = ILargeObject.LargeObjectType.CRASHED_IMAGE_3;
					break;
				case 3:
					type = ILargeObject.LargeObjectType.CRASHED_IMAGE_2;
					break;
				case 4:
					type = ILargeObject.LargeObjectType.CRASHED_IMAGE_1;
					break;
				default:
					// done
					type = null;
					break;
			}

			return type;
		}
	}
}
