/*
 * Darkens the screen in steps through the active GameManager, counting down the number of steps it
 * was built with. fadeFromFullContrast passes a growing total to fadeScreen, while fade passes the
 * same step amount on every call.
 */
package com.britevo.game.blastro.chicken.state.impl;

import com.britevo.game.blastro.chicken.game.GameGlobals;

public class ScreenFader {
    private int m_value;
    private int m_stepAmount;
    private int m_remainingSteps;
    private boolean m_fadeIn = false;

    public ScreenFader(int steps, boolean fadeIn)
    {
        m_remainingSteps = steps;
        // Uses integer division: 48 steps give 2, and zero steps throw ArithmeticException here.
        m_stepAmount = 100 / steps;
        m_fadeIn = fadeIn;

        if (m_fadeIn)
        {
            // Fading in is not supported.
            throw new UnsupportedOperationException("Not implemented yet");
        }
    }

    public boolean fadeComplete()
    {
        // Turns true only after one call more than the step count, since the counter must drop
        // below zero.
        return m_remainingSteps < 0;
    }

    public void fade()
    {
        m_remainingSteps--;
        GameGlobals.activeGameManager.fadeScreen(m_stepAmount);
        GameGlobals.activeGameManager.updateScreen();
    }

    public void fadeFromFullContrast()
    {
        m_value += m_stepAmount;
        m_remainingSteps--;
        GameGlobals.activeGameManager.fadeScreen(m_value);
        GameGlobals.activeGameManager.updateScreen();
    }
}
