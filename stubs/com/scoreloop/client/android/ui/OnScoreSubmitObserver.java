// Stand-in for the leaderboard service's client (it can't be had here): told when a score is in.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

    /** Status 1 means the score was submitted. */
    void onScoreSubmit(int status, Exception error);
}
