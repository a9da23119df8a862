// Stand-in for the leaderboard service's client (it can't be had here): a failed request and the
// detail codes that say why (2: the login is too short).
package com.scoreloop.client.android.core.controller;

public class RequestControllerException extends Exception {

    public static final int DETAIL_LOGIN_TOO_SHORT = 2;

    private final int m_details;

    public RequestControllerException(String message, int details) {
        super(message);
        m_details = details;
    }

    public boolean hasDetail(int detail) {
        return (m_details & detail) != 0;
    }
}
