/*
 * A map bomb shows a countdown digit, blinks at zero, then explodes and starts over. Each preMove
 * call advances a frame counter, and every 48 calls the tile steps down one digit. At zero it
 * plays a sound and queues four shrapnel characters through the active game's event manager, and
 * the digit then resets to 3. The bomb never moves and opts out of collision checks.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.util.Side;

public class BombCharacter implements ICharacter {
	/**
	 * The tile numbers are ordered so that incrementing m_tileNum counts down: 60 for 3, 61 for 2,
	 * 62 for 1 and 63 for 0.
	 */
	private static final short TILE_0 = 63;
	private static final short TILE_1 = 62;
	private static final short TILE_2 = 61;
	private static final short TILE_3 = 60;
	private static final short TILE_BLANK = 64;
	
	private static final int STATE_CHANGE_FRAMES = 48;
	private static final int TIMER_BLINK_FRAMES = 6;
	
	private int m_frameCount = 0;
	private GameCharacter m_gameCharacter;
	private PointF m_location;
	private short m_tileNum;
	
	public BombCharacter(GameCharacter gameCharacter) {
		m_gameCharacter = gameCharacter;
		
		m_location = new PointF(m_gameCharacter.locationX, m_gameCharacter.locationY);
		// byteData2 picks the starting digit. The values 0, 1 and 2 map to their own tiles, and
		// any other value starts at 3.
		if (gameCharacter.byteData2 == 0) {
			m_tileNum = TILE_0;
		} else if (gameCharacter.byteData2 == 1) {
			m_tileNum = TILE_1;
		} else if (gameCharacter.byteData2 == 2) { 
			m_tileNum = TILE_2;
		} else {
			m_tileNum = TILE_3;
		}
	}
	
	@Override
	public GameObjectType getGameObjectType() {
		return GameObjectType.BOMB_CHARACTER;
	}

	@Override
	public void initialize(View surfaceView) {
	}
	
	@Override
	public PointF getLocation() {
		return m_location;
	}
	
	@Override
	public short getTileNum() {
		return m_tileNum;
	}

    @Override
    public void setLocation(PointF location) {
        // Copying into the existing PointF means the object returned by getLocation keeps tracking
        // the bomb.
        m_location.x = location.x;
        m_location.y = location.y;
    }
    
	@Override
	public void preMove(int currentFrame) {
		switch (m_tileNum) {
			// Count down towards zero
			case TILE_3:
			case TILE_2:
			case TILE_1:
				// The check runs before the increment, so each digit shows for 48 calls. The first
				// tile shows for calls 1 to 48, and the next starts on call 49.
				if (m_frameCount == STATE_CHANGE_FRAMES) {
					m_frameCount = 0;
					m_tileNum++;
				}
				break;
			// After arriving from TILE_1 the counter is 1, so blink toggles fall at 6, 12 and so
			// on up to 42. A bomb whose data starts it at TILE_0 blanks on its first call, because
			// 0 % 6 is 0.
			case TILE_0:
			case TILE_BLANK:
				// Reaching 48 takes priority over blinking, so the explosion happens whether the
				// tile currently shows TILE_0 or TILE_BLANK.
				if (m_frameCount == STATE_CHANGE_FRAMES) {
					m_frameCount = 0;
					m_tileNum = TILE_3;
					
					// Play the explosion sound
					SoundManager.playSoundEffect(SoundManager.Sound.SMALL_EXPLOSION);
					
					createExplosionCharacters();
				} else if (m_frameCount % TIMER_BLINK_FRAMES == 0) {
					// Blink the timer
					m_tileNum = (m_tileNum == TILE_0) ? TILE_BLANK : TILE_0;
				}
				break;
		}

		m_frameCount++;
	}
	
	private void createExplosionCharacters() {
		// One shrapnel piece is queued as a CHARACTER_ADDED event for each Direction value, and
		// each is created from the bomb's current location.
		final EventManager eventManager = GameGlobals.activeGameManager.eventManager;
		
		// Add each of the shrapnel characters
		for (BombShrapnelCharacter.Direction direction : BombShrapnelCharacter.Direction.values()) {
			ICharacter bombShrapnelCharacter = new BombShrapnelCharacter(this, direction);
			eventManager.queueEvent(EventManager.Event.CHARACTER_ADDED, bombShrapnelCharacter);
		}
	}

	@Override
	public void postMove(int currentFrame) {
	}

	@Override
	public void moveSingleFrameX(int currentFrame) {
	}

	@Override
	public void moveSingleFrameY(int currentFrame) {
	}
	
	@Override
	public boolean characterNeedsUpdate() {
		return true;
	}
	
	@Override
	public boolean checkForCharacterCollisions() {
		// Returning false keeps the bomb out of collision checks, which matches the empty
		// processCollision below.
		return false;
	}
	
	@Override
	public void processCollision(IGameObject otherGameObject, Side direction) {
	}
	
	@Override
	public GameCharacter getGameCharacterObject() {
		return m_gameCharacter;
	}
}
