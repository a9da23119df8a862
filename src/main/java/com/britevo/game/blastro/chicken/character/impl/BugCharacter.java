/*
 * Drives a small enemy that walks diagonally toward the primary character's location, re-aiming
 * every 13 frames and alternating between two walk tiles chosen by its heading. A tap smashes it:
 * for 120 frames it stops moving, shows the smashed tile, is not deadly and ignores further taps,
 * shaking sideways during the last 24 frames before it resumes. preMove runs the animation, aiming
 * and smash countdown, while moveSingleFrameX and moveSingleFrameY apply the step, and all of them
 * key off m_smashFrameCountdown being zero. The target location must be known before the first
 * aim, either from setPrimaryCharacter or from the lookup in preMove.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.character.ITouchInputListener;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.ui.UiEventType;
import com.britevo.game.blastro.chicken.util.Side;

public class BugCharacter implements ICharacter, ITouchInputListener
{
	/**
	 * Distance moved on each axis per movement frame while live; both axes always move, so the bug
	 * travels diagonally.
	 */
	private static final float CHARACTER_SPEED				= 0.02f;
	
	/**
	 * Each heading owns two consecutive tiles, e.g. 50 and 51 for up-left; getTileNum adds the
	 * animation step to these starts.
	 */
	private static final short TILE_UP_LEFT_START			= 50;
	private static final short TILE_UP_RIGHT_START			= 52;
	private static final short TILE_DOWN_LEFT_START			= 54;
	private static final short TILE_DOWN_RIGHT_START		= 56;
	
	private static final short TILE_SMASHED					= 58;
	
	private static final short TILE_ANIMATION_LENGTH		= 2;
	private static final int FRAMES_PER_UPDATE				= 3;
	private static final int DIRECTION_CHANGE_FRAME_COUNT	= 12;
	private static final int SMASH_FRAMES					= 120;
	private static final int SMASH_SHAKE_FRAMES				= 3;
	private static final int SMASH_SHAKE_START_FRAMES		= 24;

	private GameCharacter m_gameCharacter;
	/**
	 * Target the bug steers toward; filled by setPrimaryCharacter or, failing that, looked up from
	 * the active game's character list in preMove.
	 */
	private PointF m_primaryCharacterLocation;
	private PointF m_location;
	
	private boolean 	m_directionRight				= false;
	private boolean 	m_directionDown					= false;
	private short 		m_tileNum						= 0;
	/**
	 * Nonzero while smashed and counted down from SMASH_FRAMES in preMove; zero means the bug is
	 * live, moving, deadly and tappable.
	 */
	private int			m_smashFrameCountdown			= 0;
	/**
	 * Frames left before re-aiming; reset to 12 after each re-aim, so the direction is
	 * recalculated once every 13 live frames.
	 */
	private int			m_directionChangeFrameCountdown = 0;
	
	/**
	 * Horizontal jitter per shake; its sign flips after each use so successive shakes go right,
	 * then left.
	 */
	private float SMASH_SHAKE_OFFSET					= 0.04f;
	
	public BugCharacter(GameCharacter gameCharacter)
	{
		m_gameCharacter = gameCharacter;
		m_location = new PointF(m_gameCharacter.locationX, m_gameCharacter.locationY);
	}

	public void setPrimaryCharacter(PrimaryCharacter primaryCharacter)
	{
		// The target must be stored before calculateDirection, which reads it.
		m_primaryCharacterLocation = primaryCharacter.getLocation();
		calculateDirection();
	}
	
	@Override
	public GameObjectType getGameObjectType()
	{
		return GameObjectType.BUG_CHARACTER;
	}

	@Override
	public void initialize(View surfaceView)
	{
	}

	@Override
	public PointF getLocation()
	{
		return m_location;
	}

	@Override
	public short getTileNum()
	{
		short tileNum;
		
		if (m_smashFrameCountdown > 0)
			tileNum = TILE_SMASHED;
		else
		{
			// Picks one of four heading tile pairs and adds the animation step: moving down-left
			// with m_tileNum 5 gives 54 + 5 % 2 = 55.
			int tileStart = (m_directionDown ? (m_directionRight ? TILE_DOWN_RIGHT_START : TILE_DOWN_LEFT_START) : (m_directionRight ? TILE_UP_RIGHT_START : TILE_UP_LEFT_START));
			tileNum = (short) (tileStart + (m_tileNum % TILE_ANIMATION_LENGTH));
		}
		return tileNum;
	}

	@Override
	public void setLocation(PointF location)
	{
		m_location.x = location.x;
		m_location.y = location.y;
	}

	@Override
	public void preMove(int frame)
	{
		// Fallback when setPrimaryCharacter was not called; takes the first character reporting
		// PRIMARY_CHARACTER.
		if (m_primaryCharacterLocation == null)
		{
			for (ICharacter ch : GameGlobals.activeGameManager.getCharacterList())
				if (ch.getGameObjectType() == GameObjectType.PRIMARY_CHARACTER)
				{
					m_primaryCharacterLocation = ch.getLocation();
					break;
				}
		}
		
		if (m_smashFrameCountdown == 0)
		{
			// Advances the walk animation every third frame, so each of the two tiles shows for
			// three frames.
			if (frame % FRAMES_PER_UPDATE == 0)
				m_tileNum++;
		
			// The countdown starts at zero, so the first live preMove aims the bug immediately.
			if (m_directionChangeFrameCountdown == 0)
			{
				m_directionChangeFrameCountdown = DIRECTION_CHANGE_FRAME_COUNT;
				calculateDirection();
			}
			else
				m_directionChangeFrameCountdown--;
		}
		else
		{
			m_smashFrameCountdown--;
			
			// The countdown is decremented first, so shakes fall at 24, 21 and so on down to 0:
			// nine shakes in the last 24 smashed frames, after which the bug is live again.
			if ((m_smashFrameCountdown <= SMASH_SHAKE_START_FRAMES) && (m_smashFrameCountdown % SMASH_SHAKE_FRAMES == 0))
			{
				//Shake the bug a tad to give the impression it was hit
				m_location.x += SMASH_SHAKE_OFFSET;
				SMASH_SHAKE_OFFSET *= -1;
			}
		}
	}

	@Override
	public void postMove(int frame)
	{
	}

	@Override
	public void moveSingleFrameX(int frame)
	{
		// Smashed bugs stay put; live ones step 0.02 left or right toward the target.
		if (m_smashFrameCountdown == 0)
			m_location.x += (m_directionRight ? CHARACTER_SPEED : -1 * CHARACTER_SPEED);
	}

	@Override
	public void moveSingleFrameY(int frame)
	{
		if (m_smashFrameCountdown == 0)
			m_location.y += (m_directionDown ? CHARACTER_SPEED : -1 * CHARACTER_SPEED);
	}

	private void calculateDirection()
	{
		// Comparisons are strict: when x equals the target's x the bug heads left, and when y is
		// equal it heads up.
		m_directionRight = (m_location.x < m_primaryCharacterLocation.x);
		m_directionDown = (m_location.y < m_primaryCharacterLocation.y);
	}
	
	@Override
	public GameCharacter getGameCharacterObject()
	{
		return m_gameCharacter;
	}

	public boolean isDeadly()
	{
		// Deadly only while live; during the smash countdown it is not.
		return (m_smashFrameCountdown == 0);
	}
	
	@Override
	public void processCollision(IGameObject gameObject, Side side)
	{
	}

	@Override
	public boolean characterNeedsUpdate()
	{
		return true;
	}

	@Override
	public boolean checkForCharacterCollisions()
	{
		return false;
	}

	@Override
	public void onTap(PointF location)
	{
		// Taps during a smash are ignored, so the countdown is not restarted and the splat plays
		// once per smash.
		if (m_smashFrameCountdown == 0)
		{
			m_smashFrameCountdown = SMASH_FRAMES;
			
			SoundManager.playSoundEffect(SoundManager.Sound.SPLAT);
		}
	}

	@Override
	public void onFling(PointF startPoint, PointF endPoint, float velocity)
	{
	}

	@Override
	public void onDrag(PointF startPoint, PointF middlePoint, PointF endPoint)
	{
	}

	@Override
	public boolean processTouchEvent(UiEventType eventType)
	{
		// Claims only taps, and only while live, so a smashed bug does not take taps.
		return ((m_smashFrameCountdown == 0) && (eventType == UiEventType.TAP));
	}

}
