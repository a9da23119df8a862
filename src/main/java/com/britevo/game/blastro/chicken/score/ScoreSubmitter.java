/*
 * Lets only one score submission run at a time by guarding a static flag under the class lock. The
 * submit dialog is created and shown on the UI thread, and the flag is cleared when the dialog
 * reports its result or when resetProcessingFlag is called.
 */
package com.britevo.game.blastro.chicken.score;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.score.processor.IScoreSubmitListener;
import com.britevo.game.blastro.chicken.score.processor.SubmitScoreDialog;

public class ScoreSubmitter {
	static boolean m_processing = false;
	
	public static synchronized void submitScore(final IScoreSubmitListener scoreSubmitListener) {
		// Ensure only one process can begin at a time
		if (m_processing) {
			// A second call before the first result arrives is rejected instead of opening another
			// dialog.
			throw new IllegalStateException("Can only submit score in one thread");
		}
		m_processing = true;

		PrimaryActivity.executeUiThreadTask(new Runnable() {
			@Override
			public void run() {
				SubmitScoreDialog dialog = new SubmitScoreDialog(PrimaryActivity.getInstance(), new IScoreSubmitListener() {
					@Override
					public void onScoreSubmit(Result result) {
						// The flag is cleared before the caller's listener runs, so that listener
						// may start a new submission.
						m_processing = false;
						scoreSubmitListener.onScoreSubmit(result);
					}
				});
				dialog.show();
			}
		});
	}

	public static synchronized void resetProcessingFlag() {
		m_processing = false;		
	}
}
