package com.britevo.game.blastro.chicken.util;

/**
 * Convenience Tuple class for holding collections of 2 objects
 *
 * @param <FIRST>
 * @param <SECOND>
 */
public class Tuple<FIRST, SECOND> {

	public final FIRST first;
	public final SECOND second;
	
	/**
	 * Fields are final, and with no equals or hashCode, tuples compare by identity.
	 */
	public Tuple(FIRST one, SECOND two) {
		this.first = one;
		this.second = two;
	}
}
