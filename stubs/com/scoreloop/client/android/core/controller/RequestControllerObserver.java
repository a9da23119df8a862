// Stand-in for the leaderboard service's client (it can't be had here): told how a request ended.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

    void requestControllerDidReceiveResponse(RequestController requestController);

    void requestControllerDidFail(RequestController requestController, Exception error);
}
