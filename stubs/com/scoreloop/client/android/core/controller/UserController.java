// Stand-in for the leaderboard service's client (it can't be had here): loads the current user
// into its own copy and submits a changed login.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class UserController extends RequestController {

    private static final int MIN_LOGIN_LENGTH = 3;

    private final User m_user = new User(ScoreloopManagerSingleton.get().getLogin());

    public UserController(RequestControllerObserver observer) {
        super(observer);
    }

    public User getUser() {
        return m_user;
    }

    public void loadUser() {
        m_user.setLogin(ScoreloopManagerSingleton.get().getLogin());
        m_observer.requestControllerDidReceiveResponse(this);
    }

    public void submitUser() {
        if (m_user.getLogin() == null || m_user.getLogin().length() < MIN_LOGIN_LENGTH) {
            m_observer.requestControllerDidFail(this, new RequestControllerException(
                    "The login is too short", RequestControllerException.DETAIL_LOGIN_TOO_SHORT));
            return;
        }
        ScoreloopManagerSingleton.get().setLogin(m_user.getLogin());
        m_observer.requestControllerDidReceiveResponse(this);
    }
}
