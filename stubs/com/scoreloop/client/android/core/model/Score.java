// Stand-in for the leaderboard service's score (it can't be had here): the values it is given.
package com.scoreloop.client.android.core.model;

public class Score {

    private final double m_result;
    private double m_minorResult;
    private int m_level;
    private int m_mode;
    private String m_login;

    /**
     * The context argument is dropped in this stub, unlike the leaderboard service's Score, which
     * keeps it as the score's context.
     */
    public Score(Double result, Object context) {
        m_result = result;
    }

    public double getResult() {
        return m_result;
    }

    public double getMinorResult() {
        return m_minorResult;
    }

    public void setMinorResult(double minorResult) {
        m_minorResult = minorResult;
    }

    public int getLevel() {
        return m_level;
    }

    public void setLevel(int level) {
        m_level = level;
    }

    public int getMode() {
        return m_mode;
    }

    public void setMode(int mode) {
        m_mode = mode;
    }

    public String getLogin() {
        return m_login;
    }

    public void setLogin(String login) {
        m_login = login;
    }
}
