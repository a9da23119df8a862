package com.britevo.game.blastro.chicken.util;

/**
 * Enum defining all possible directions
 *
 */
public enum Direction {
	LEFT, RIGHT, UP, DOWN;
	
	/**
	 * @return the opposite direction of the parent
	 */
	public Direction getOppositeDirection() {
		Direction direction = null;
		
		switch(this) {
			case LEFT: direction = RIGHT; break;
			case RIGHT: direction = LEFT; break;
			case UP: direction = DOWN; break;
			case DOWN: direction = UP; break;
			// Unreachable with the four current constants; a new constant without a case here
			// fails loudly.
			default: throw new IllegalStateException("Invalid Direction: " + this);
		}
		
		return direction;
	}
}
