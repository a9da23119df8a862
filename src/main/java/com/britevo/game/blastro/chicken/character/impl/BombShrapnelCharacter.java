/*
 * A short-lived fragment travels in a straight line away from a bomb. It starts one unit from the
 * bomb on the side given by its direction and uses a tile picked for that direction. It moves 0.1
 * per single-frame move call along its one axis and queues its own removal on its 25th postMove
 * call.
 */
package com.britevo.game.blastro.chicken.character.impl;

import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;

/**
 * A single piece of shrapnel that flies away from an exploding bomb.
 *
 */
public class BombShrapnelCharacter extends CustomStaticCharacter {
	public enum Direction {UP, RIGHT, DOWN, LEFT};
	
	private static final float CHARACTER_SPEED = .1f;
	private static final int REMOVE_CHARACTER_FRAMES = 24;
	
	private Direction m_direction;
	private int m_animationFrame = 0;
	
	public BombShrapnelCharacter(BombCharacter bombCharacter, Direction direction) {
		super(
			IGameObject.GameObjectType.BOMB_SHRAPNEL_CHARACTER, 
			bombCharacter.getLocation().x, bombCharacter.getLocation().y, 
			(short)0);
		
		m_direction = direction;
		
		// Initialize the character based on its direction
		switch (direction) {
			// Up
			default:
				// The default branch covers UP, so any direction not listed below is treated as
				// up.
				m_tileNum = 65;
				m_location.y -= 1;
				break;
			// Right
			case RIGHT:
				m_tileNum = 66;
				m_location.x += 1;
				break;
			// Down
			case DOWN:
				m_tileNum = 67;
				m_location.y += 1;
				break;
			// Left
			case LEFT:
				m_tileNum = 68;
				m_location.x -= 1;
				break;
		}
	}
	
	/**
	 * Only horizontal directions move here, while UP and DOWN pass through this switch untouched
	 * and move in moveSingleFrameY.
	 */
	@Override
	public void moveSingleFrameX(int currentFrame) {
		switch (m_direction) {
			// Right
			case RIGHT:
				m_location.x += CHARACTER_SPEED;
				break;
			// Left
			case LEFT:
				m_location.x -= CHARACTER_SPEED;
				break;
		}
	}

	@Override
	public void moveSingleFrameY(int currentFrame) {
		switch (m_direction) {
			// Up
			case UP:
				m_location.y -= CHARACTER_SPEED;
				break;
			// Down
			case DOWN:
				m_location.y += CHARACTER_SPEED;
				break;
		}
	}
	
	@Override
	public void postMove(int currentFrame) {
		// The counter keeps rising past 24, so this equality test queues CHARACTER_REMOVED exactly
		// once.
		if (m_animationFrame == REMOVE_CHARACTER_FRAMES) {
			// Remove the character once the animation is finished
			GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, this);
		}
		
		m_animationFrame++;
	}
}
