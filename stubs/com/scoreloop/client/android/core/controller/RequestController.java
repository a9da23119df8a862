// Stand-in for the leaderboard service's client (it can't be had here): a request with its observer.
package com.scoreloop.client.android.core.controller;

public abstract class RequestController {

    protected final RequestControllerObserver m_observer;

    protected RequestController(RequestControllerObserver observer) {
        m_observer = observer;
    }
}
