package com.britevo.game.blastro.chicken.ui;

/** Defines the available event types that the game surface can generate. */
public enum UiEventType {
	/**
	 * TAP carries one point, FLING two points and a velocity, DRAG three points.
	 */
	TAP,
	FLING,
	DRAG
}
