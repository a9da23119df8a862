/*
 * Callback the frame timer runs once its scheduled frame is reached, passing that frame count.
 */
package com.britevo.game.blastro.chicken.timer;

public interface ITimerTrigger {
    public void onTrigger(int currentFrame);
}
