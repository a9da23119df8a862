/*
 * Moves a segment in a straight line, one axis at a time, at a speed and heading read from its map
 * data, turning 90 degrees whenever it reaches a screen edge or runs into a blocking object. The
 * movement methods clamp it to x 0..7 and y 0..SCREEN_TILES_Y_EXACT - 1 and send edge hits through
 * processCollision with a null object, so edges and obstacles share one turning rule. Its tile is
 * picked at random once and never animates.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.util.Direction;
import com.britevo.game.blastro.chicken.util.Side;

public class CentipedeCharacter implements ICharacter
{
	private static final short TILE_HEAD 	= 16;
	private static final short TILE_BODY 	= 37;
	private static final short TILE_LENGTH 	= 2;
	
	/**
	 * Fixed at construction: head tile 16 or 17, or body tile 37 or 38, chosen at random.
	 */
	private short m_tileNum;
	
	private Direction 		m_direction;
	private GameCharacter 	m_gameCharacter;
	private PointF 			m_location;
	private float			m_characterSpeed;
	/**
	 * Set when byteData2 == 1; mirrors every turn made on collision.
	 */
	private boolean			m_reverseDirection;
	
	public CentipedeCharacter(GameCharacter gameCharacter)
	{
		m_gameCharacter = gameCharacter;
		m_location = new PointF(m_gameCharacter.locationX, m_gameCharacter.locationY);
		// Non-positive floatData falls back to 0.04 tiles per frame.
		m_characterSpeed = (gameCharacter.floatData > 0 ? gameCharacter.floatData : 0.04f);
		m_reverseDirection = (gameCharacter.byteData2 == 1);

		// byteData1 values 1, 2 and 3 mean right, down and left; any other value, including 0,
		// means up.
		switch (gameCharacter.byteData1)
		{
			case 1 :
				m_direction = Direction.RIGHT;
				break;
			case 2 :
				m_direction = Direction.DOWN;
				break;
			case 3 : 
				m_direction = Direction.LEFT;
				break;
			default :
				m_direction = Direction.UP;
				break;
		}
		
		// Each Math.random() * 2 cast gives 0 or 1: the first picks head or body, the second adds
		// the variant offset.
		m_tileNum = (((int) ((Math.random() * TILE_LENGTH))) == 0 ? TILE_HEAD : TILE_BODY);
		m_tileNum += ((int) ((Math.random() * TILE_LENGTH)));
	}
	
	@Override
	public GameObjectType getGameObjectType()
	{
		return GameObjectType.CENTIPEDE_CHARACTER;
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
		return m_tileNum;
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
	}

	@Override
	public void postMove(int frame)
	{
	}

	@Override
	public void moveSingleFrameX(int frame)
	{
		// Bounds are checked before moving, so a step can overshoot x = 7 or 0; the next frame
		// clamps it and treats the edge as a collision instead of moving.
		if (m_location.x > 7.0f)
		{
			m_location.x = 7.0f;
			processCollision(null, Side.RIGHT);
		}
		else if (m_location.x < 0)
		{
			m_location.x = 0;
			processCollision(null, Side.LEFT);
		}
		else
		{
			// Only horizontal headings move on this axis; UP and DOWN leave x unchanged.
			switch (m_direction)
			{
				case LEFT :
					m_location.x -= m_characterSpeed;
					break;
				case RIGHT :
					m_location.x += m_characterSpeed;
					break;
				default :
					break;
			}
		}
	}

	@Override
	public void moveSingleFrameY(int frame)
	{
		// Same clamp as on the x axis, against the bottom row SCREEN_TILES_Y_EXACT - 1 and the top
		// row 0.
		if (m_location.y > (Constants.SCREEN_TILES_Y_EXACT - 1))
		{
			m_location.y = Constants.SCREEN_TILES_Y_EXACT - 1;
			processCollision(null, Side.BOTTOM);
		}
		else if (m_location.y < 0)
		{
			m_location.y = 0;
			processCollision(null, Side.TOP);
		}
		else
		{
			switch (m_direction)
			{
				case UP :
					m_location.y -= m_characterSpeed;
					break;
				case DOWN :
					m_location.y += m_characterSpeed;
					break;
				default :
					break;
			}
		}
	}

	@Override
	public GameCharacter getGameCharacterObject()
	{
		return m_gameCharacter;
	}

	@Override
	public void processCollision(IGameObject gameObject, Side side)
	{
		// A null gameObject means a screen edge and always turns the centipede.
		boolean processCollision = false;
		if (gameObject == null)
			processCollision = true;
		else
		{
			switch(gameObject.getGameObjectType())
			{
				// Bonuses block only until the player collects them; afterwards the centipede
				// passes over them.
				case PLUS_10_FEED :
				case PLUS_100k_SCORE :
				case PLUS_FREE_LIFE :
					BonusCharacter bonusCharacter = (BonusCharacter) gameObject;
					if (!(bonusCharacter.hasPlayerCollectedBonus()))
						processCollision = true;
					break;
				case STATIC_OBJECT :
					processCollision = true;
					break;
				// Any other object type is ignored.
				default :
					break;
			}
		}
		if (processCollision)
		{
			// Turns 90 degrees per side hit: left turns it down, bottom right, right up, top left,
			// or the mirror of each when reversed. It is then placed one tile clear of the
			// obstacle, e.g. hitting an object at x = 3 on its left puts it at x = 4.
			switch (side)
			{
				case LEFT :
					m_direction = m_reverseDirection ? Direction.UP : Direction.DOWN;
					m_location.x = gameObject == null ? 0 : gameObject.getLocation().x + 1;
					break;
				case RIGHT :
					m_direction = m_reverseDirection ? Direction.DOWN : Direction.UP;
					m_location.x = gameObject == null ? 7.0f : gameObject.getLocation().x - 1;
					break;
				case TOP :
					m_direction = m_reverseDirection ? Direction.RIGHT : Direction.LEFT;
					m_location.y = gameObject == null ? 0 : gameObject.getLocation().y + 1;
					break;
				case BOTTOM :
					m_direction = m_reverseDirection ? Direction.LEFT : Direction.RIGHT;
					m_location.y = gameObject == null ? (Constants.SCREEN_TILES_Y_EXACT - 1) : gameObject.getLocation().y - 1;
					break;
			}
		}
	}

	@Override
	public boolean characterNeedsUpdate()
	{
		return true;
	}

	@Override
	public boolean checkForCharacterCollisions()
	{
		return true;
	}

}
