/*
 * Submits the current player's score through the Scoreloop manager on the UI thread and reports
 * the outcome to the given listener. A progress dialog is shown first, then a submit observer is
 * registered, and only after that is the score built from GameGlobals.playerStats and handed to
 * the manager, so the observer is in place before any result arrives. Cancelling the progress
 * dialog or declining a retry yields CANCELED, a successful submit yields SUCCESS, and accepting a
 * retry starts the whole sequence again.
 */
package com.britevo.game.blastro.chicken.score.processor;

import android.content.DialogInterface;
import android.util.Log;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.ui.ISimpleDialog;
import com.britevo.game.blastro.chicken.ui.SimpleProgressDialog;
import com.britevo.game.blastro.chicken.ui.SimpleYesNoDialog;

public class ScoreSubmitterProcessor {
	
	public static void submitScore(final IScoreSubmitListener scoreSubmitListener) {
		
		PrimaryActivity.executeUiThreadTask(new Runnable() {
	
			// Dialog currently shown to the player, and whether a retry prompt is pending
			ISimpleDialog m_activeDialog = null;
			boolean m_processingFailure = false;
	
			@Override
			public void run() {
	
				m_activeDialog = new SimpleProgressDialog(
						"Submitting Score", 
						"Submitting your score to the highscores list.\n\nPlease wait...", 
						"Do you want to cancel submitting your score?",
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// The submission's answer is no longer wanted
								ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
								// The progress dialog is dismissed before CANCELED is reported to
								// the caller.
								closeActiveDialog();
								scoreSubmitListener.onScoreSubmit(IScoreSubmitListener.Result.CANCELED);
							}
						});
				m_activeDialog.show();
				
				ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(new OnScoreSubmitObserver () {
					@Override
					public void onScoreSubmit(int status, Exception error) {
						// Any result, success or failure, first dismisses the dialog currently
						// shown.
						closeActiveDialog();
						// Status 1 means the score was submitted
						if (status == 1) {
							scoreSubmitListener.onScoreSubmit(IScoreSubmitListener.Result.SUCCESS);
						} else {
							Log.w("ScoreSubmit", error);
			
							// Keeps a second retry prompt from being built while one is pending;
							// the flag is cleared once the player answers.
							if (!m_processingFailure) {
								m_processingFailure = true;
								m_activeDialog = new SimpleYesNoDialog(
										"The following error occurred submitting your score:\n\n" + (error.getMessage() != null ? error.getMessage() : error.toString()) + "\n\nWould you like to try again?", 
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												closeActiveDialog();
			
												switch (which) {
												case DialogInterface.BUTTON_NEGATIVE:
													scoreSubmitListener.onScoreSubmit(IScoreSubmitListener.Result.CANCELED);
													break;
			
												case DialogInterface.BUTTON_POSITIVE:
													// Retrying calls submitScore again, which posts a
													// new task with its own dialog and observer instead
													// of reusing this one.
													submitScore(scoreSubmitListener);
													break;
												}
												// Cleared after either answer so a later failure can
												// prompt again.
												m_processingFailure = false;
											}
										});
								m_activeDialog.show();
							}
						}
					}});
			
				// Submit the score
				int playMode = GameGlobals.playerStats.difficulty.ordinal();
				double score = 0.0, minorScore = 0.0;
				switch(GameGlobals.playerStats.difficulty) {
					case EASY:
					case MEDIUM:
					case HARD:
						score = GameGlobals.playerStats.score;
						// Inverts the score for the minor result: a score of 500 gives 2147483147,
						// so higher scores get smaller minor results.
						minorScore = Integer.MAX_VALUE - score;
						break;
					case SPEED_RUN:
						// Speed runs do not keep the enum ordinal, which would be 3, but choose
						// mode 3 or 4 by version.
						playMode = Constants.VERSION_ID == Constants.VERSION_FREE ? 3 : 4;
						
						// Score is the number of seconds taken to complete
						score = (double)GameGlobals.playerStats.total_frame_count/Constants.FRAMES_PER_SECOND;
						// For speed runs the minor result is the same elapsed seconds as the main
						// score.
						minorScore = score;
						break;
					default:
						throw new UnsupportedOperationException("Mode " + playMode);
				}
				// The Score carries the main result, and level, mode and minor result are set on
				// it before onGamePlayEnded passes it to the manager.
				Score submitScore = new Score(score, null);
				submitScore.setLevel(GameGlobals.playerStats.level);
				submitScore.setMode(playMode);
				submitScore.setMinorResult(minorScore);
				
				ScoreloopManagerSingleton.get().onGamePlayEnded(submitScore, null);
			}

			// Dismisses whichever dialog is current and clears the reference, so further calls do
			// nothing until a new dialog is assigned.
			final void closeActiveDialog() {
				if (m_activeDialog != null) {
					m_activeDialog.dismiss();
					m_activeDialog = null;
				}
			}
		});
	}
}
