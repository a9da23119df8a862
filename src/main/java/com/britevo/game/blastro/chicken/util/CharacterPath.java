package com.britevo.game.blastro.chicken.util;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ICharacter;

public class CharacterPath {

	private ICharacter m_character;
	private ICharacter m_destinationCharacter;
	private float m_endX;
	private float m_endY;
	
	/**
	 * Constructs a new instance of CharacterPath
	 * 
	 * @param character
	 * @param destinationCharacter
	 * @param endX
	 * @param endY
	 */
	public CharacterPath(ICharacter character, ICharacter destinationCharacter, float endX, float endY) {
		super();
		m_character = character;
		m_destinationCharacter = destinationCharacter;
		m_endX = endX;
		m_endY = endY;
	}

	/**
	 * @return the destinationCharacter
	 */
	public ICharacter getDestinationCharacter() {
		return m_destinationCharacter;
	}

	/**
	 * Calculates the next X value along the path
	 * 
	 * @param speed
	 * @return
	 */
	public float calculateSingleFrameX(float speed) {
		return calculateSingleFrame(speed, m_character.getLocation().x, m_endX);
	}
	
	/**
	 * Calculates the next Y value along the path
	 * 
	 * @param speed
	 * @return
	 */
	public float calculateSingleFrameY(float speed) {
		return calculateSingleFrame(speed, m_character.getLocation().y, m_endY);
	}
	
	/**
	 * Moves characterLoc toward endLoc by the magnitude of speed; the sign of speed is ignored.
	 * Example: loc 10, end 4, speed 3 gives 7.
	 */
	private float calculateSingleFrame(float speed, float characterLoc, float endLoc) {
		if(characterLoc != endLoc) {
			// Flipping speed here makes a negative speed still step toward the end rather than
			// away from it. A speed of zero leaves the location unchanged.
			float newLoc = characterLoc + (((characterLoc < endLoc && speed < 0) || (characterLoc > endLoc && speed > 0)) ? -speed : speed);
			
			// Clamp to the end location if this step would overshoot it
			characterLoc = ((characterLoc < endLoc && endLoc < newLoc) || (newLoc < endLoc && endLoc < characterLoc)) ? endLoc : newLoc;
		}
		return characterLoc;
	}
	
	/**
	 * Only the end point changes; the moving character and destination character are kept.
	 */
	public void changePathDestination(float endX, float endY) {
		this.m_endX = endX;
		this.m_endY = endY;
	}
	
	/**
	 * Exact float comparison. It works because the clamp above sets the location to exactly the
	 * end value.
	 */
	public boolean pathComplete() {
		PointF location = m_character.getLocation();
		return (location.x == m_endX && location.y == m_endY);
	}
}
