package com.britevo.game.blastro.chicken.util;

/**
 * Enum defining all possible sides
 *
 */
public enum Side {
	LEFT, RIGHT, TOP, BOTTOM;
	
	/**
	 * @return the opposite side of the parent
	 */
	public Side getOppositeSide() {
		Side side = null;
		
		switch(this) {
			case LEFT: side = RIGHT; break;
			case RIGHT: side = LEFT; break;
			case TOP: side = BOTTOM; break;
			case BOTTOM: side = TOP; break;
			// Unreachable with the four current constants; a newly added side without a case
			// throws.
			default: throw new IllegalStateException("Invalid Side: " + this);
		}
		
		return side;
	}
}
