// Stand-in for the leaderboard service's user (it can't be had here): a login.
package com.scoreloop.client.android.core.model;

public class User {

    private String m_login;

    public User(String login) {
        m_login = login;
    }

    public String getLogin() {
        return m_login;
    }

    public void setLogin(String login) {
        m_login = login;
    }
}
