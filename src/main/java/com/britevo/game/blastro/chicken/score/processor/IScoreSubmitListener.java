/*
 * Receives the outcome of a score submission: success or cancellation.
 */
package com.britevo.game.blastro.chicken.score.processor;

public interface IScoreSubmitListener {
	enum Result { SUCCESS, CANCELED };
	
	void onScoreSubmit(Result result);
}
