// Stand-in for the leaderboard and sign-in service's client (it can't be had here): it keeps the
// current user and a board of scores for each mode in memory, for one run of the app.
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ScoreloopManagerSingleton {

    public static final int STATUS_SUBMITTED = 1;

    private static final ScoreloopManagerSingleton INSTANCE = new ScoreloopManagerSingleton();

    private final Map<Integer, List<Score>> m_boards = new HashMap<Integer, List<Score>>();
    private String m_login = "Player" + (1000 + new Random().nextInt(9000));
    private OnScoreSubmitObserver m_observer;

    public static ScoreloopManagerSingleton get() {
        return INSTANCE;
    }

    public synchronized void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
        m_observer = observer;
    }

    /** Puts the score on its mode's board under the current login and tells the observer. */
    public void onGamePlayEnded(Score score, Object options) {
        OnScoreSubmitObserver observer;
        synchronized (this) {
            score.setLogin(m_login);
            getBoard(score.getMode()).add(score);
            observer = m_observer;
        }
        if (observer != null) {
            observer.onScoreSubmit(STATUS_SUBMITTED, null);
        }
    }

    /** The scores of a mode, highest result first; a speed run's times (modes 3 and 4), lowest first. */
    public synchronized List<Score> getScores(int mode) {
        List<Score> scores = new ArrayList<Score>(getBoard(mode));
        int order = mode == 3 || mode == 4 ? -1 : 1;
        scores.sort((a, b) -> order * Double.compare(b.getResult(), a.getResult()));
        return scores;
    }

    public synchronized String getLogin() {
        return m_login;
    }

    public synchronized void setLogin(String login) {
        m_login = login;
    }

    private List<Score> getBoard(int mode) {
        List<Score> board = m_boards.get(mode);
        if (board == null) {
            board = new ArrayList<Score>();
            m_boards.put(mode, board);
        }
        return board;
    }
}
