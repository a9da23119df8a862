package com.britevo.game.blastro.chicken.character;

/**
 * Interface for listening to touch events that have already been mapped
 * to a virtual control id.
 *
 *
 */
public interface ITouchInputListener extends IUnmappedTouchInputListener {
}
