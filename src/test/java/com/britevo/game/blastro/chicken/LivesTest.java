/*
 * Plays level 2, kills the chicken three times by moving it onto the bug, and checks each lost
 * life, the replay of the same level, the game-over tip and the Yes answer that starts again. Each
 * death is forced through die, which moves the chicken inside an onTimer call and then waits for
 * the explosion state.
 */
package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.impl.BugCharacter;
import com.britevo.game.blastro.chicken.character.impl.PrimaryCharacter;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.impl.CharacterExplosionState;
import com.britevo.game.blastro.chicken.state.impl.GameFailedState1;
import com.britevo.game.blastro.chicken.state.impl.GameFailedState2;
import com.britevo.game.blastro.chicken.state.impl.GameState;
import com.britevo.game.blastro.chicken.state.impl.LevelCountdownState;

import org.junit.Test;

import java.util.function.Supplier;

/** Losing lives, game over and the choice to try again. */
public class LivesTest extends AppRun {

    @Test
    public void aLostLifeReplaysTheLevelAndGameOverOffersATipThenTryAgain() {
        m_host.playLevel(2);
        BugCharacter bug = m_host.character(BugCharacter.class);
        // The supplier reads the bug's location each time it is called, so the chicken is sent to
        // wherever the bug is at each death.
        Supplier<PointF> onTheBug = () -> new PointF(bug.getLocation().x, bug.getLocation().y);
        // The first chicken is kept so the test can check below that a new one replaces it after a
        // death.
        PrimaryCharacter first = m_host.chicken();
        die(onTheBug);
        // The wait ends on whichever state comes first; the next line then requires GameState, so
        // a lost life replays the level with no countdown.
        assertTrue(m_host.waitFor(() -> m_host.state() instanceof GameState || m_host.state() instanceof LevelCountdownState));
        assertTrue(m_host.state() instanceof GameState);
        // One life is left after one death, so the level started with 2.
        assertEquals(1, GameGlobals.playerStats.lives);
        assertEquals(2, GameGlobals.playerStats.level);
        assertNotSame(first, m_host.chicken());

        die(onTheBug);
        m_host.waitForState(GameState.class);
        die(onTheBug);
        assertTrue(m_host.waitForState(GameFailedState1.class));
        // The tap is repeated on each check until the tip dialog appears.
        assertTrue(m_host.waitFor(() -> {
            m_host.tapTile(4, 8);
            return m_host.describeDialog().contains("Smash the bug");
        }));
        m_host.click(R.id.ok_button);
        assertTrue(m_host.waitForState(GameFailedState2.class));
        // the Yes/No image shows under the Yes and the No hotspot
        int tile = Constants.SCREEN_TILE_PIXEL_SIZE;
        // Samples one pixel under each hotspot, at 1.8 and 6.2 tiles across and 10.7 down, and
        // requires an exact ARGB match.
        assertEquals(0xFF2E7D32, m_host.screen().getPixel((int) (1.8f * tile), (int) (10.7f * tile)));
        assertEquals(0xFFC62828, m_host.screen().getPixel((int) (6.2f * tile), (int) (10.7f * tile)));
        m_host.tapTile(2, 11);
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        // Trying again restores lives to 2 and keeps the player on level 2.
        assertEquals(2, GameGlobals.playerStats.lives);
        assertEquals(2, GameGlobals.playerStats.level);
    }

    /**
     * Moves the chicken to the supplied point inside onTimer and asserts that the explosion state
     * follows.
     */
    private void die(Supplier<PointF> where) {
        m_host.onTimer(() -> m_host.chicken().setLocation(where.get()));
        assertTrue(m_host.waitForState(CharacterExplosionState.class));
    }
}
