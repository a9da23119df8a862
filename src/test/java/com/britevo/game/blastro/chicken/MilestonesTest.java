/*
 * Completes level 12 and then level 28 by placing the chicken above the landing pad, then follows
 * the scenes that come next. The mid-game animation leads to a dialog and then to level 13; the
 * game-complete animation leads to the text screen and then to the score prompt. landAndContinue
 * is the shared step that forces the landing and moves on.
 */
package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.impl.GameCompleteAnimationState;
import com.britevo.game.blastro.chicken.state.impl.GameCompleteTextState;
import com.britevo.game.blastro.chicken.state.impl.LevelCountdownState;
import com.britevo.game.blastro.chicken.state.impl.MidGameAnimationState;
import com.britevo.game.blastro.chicken.state.impl.SubmitScorePromptState;

import org.junit.Test;

/** Level 13's mid-game animation and the end of the game after level 28. */
public class MilestonesTest extends AppRun {

    @Test
    public void completingLevel12ShowsTheMidGameAnimationThenLevel13() {
        m_host.playLevel(12);
        landAndContinue();
        assertTrue(m_host.waitForState(MidGameAnimationState.class));
        // Back ends the animation, and the Tragedy! dialog then appears; OK leads to level 13's
        // countdown.
        m_host.back();
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("Tragedy!")));
        m_host.click(R.id.ok_button);
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        assertEquals(13, GameGlobals.playerStats.level);
        assertEquals("Halfway There", m_host.locked(() -> GameGlobals.activeGameManager.gameMap.properties.mapName));
    }

    @Test
    public void completingLevel28EndsTheGameWithTheScorePrompt() {
        m_host.playLevel(28);
        landAndContinue();
        assertTrue(m_host.waitForState(GameCompleteAnimationState.class));
        m_host.back();
        assertTrue(m_host.waitForState(GameCompleteTextState.class));
        m_host.tapTile(4, 6);
        assertTrue(m_host.waitForState(SubmitScorePromptState.class));
        // When the game ends, the level counter has moved past the last level, to 29.
        assertEquals(29, GameGlobals.playerStats.level);
    }

    /** Puts the chicken just above the pad of a level whose pad is on the left, then taps on. */
    private void landAndContinue() {
        // (0.5, 4.9) is in tile units; the move is made inside onTimer, as every forced move in
        // these tests is.
        m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(0.5f, 4.9f)));
        // continueAfterLanding must return true for the landing to count.
        assertTrue(m_host.continueAfterLanding());
    }
}
