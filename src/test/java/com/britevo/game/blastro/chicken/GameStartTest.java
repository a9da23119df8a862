/*
 * Drives a new game from its start through the intro text, the first-game prompt and the
 * instructions into the level countdown, checking the state reached after each tap or answer. The
 * float given to startGame picks the difficulty, as the assertions show: 2.8 gives EASY, 5.7 gives
 * HARD and 11 gives SPEED_RUN. After the host reaches each expected state, the tests assert on
 * values held in GameGlobals and PreferenceUtil.
 */
package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.state.impl.GameState;
import com.britevo.game.blastro.chicken.state.impl.InstructionsState1;
import com.britevo.game.blastro.chicken.state.impl.InstructionsState2;
import com.britevo.game.blastro.chicken.state.impl.IntroTextState1;
import com.britevo.game.blastro.chicken.state.impl.IntroTextState2;
import com.britevo.game.blastro.chicken.state.impl.LevelCountdownState;
import com.britevo.game.blastro.chicken.state.impl.StartGameLauncherState;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

import org.junit.Test;

/** Start a game: difficulty, intro text, the first-game prompt and the level countdown. */
public class GameStartTest extends AppRun {

    @Test
    public void nextThroughTheIntroAndYesReadsTheInstructionsFirst() {
        m_host.startGame(2.8f);
        assertTrue(m_host.waitForState(IntroTextState1.class));
        // Tile (6, 11) moves the intro on; the same tap on the second intro panel brings up the
        // first-time question.
        m_host.tapTile(6, 11);
        assertTrue(m_host.waitForState(IntroTextState2.class));
        m_host.tapTile(6, 11);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("first time playing")));
        m_host.yes();
        assertTrue(m_host.waitForState(InstructionsState1.class));
        m_host.tapTile(4, 6);
        assertTrue(m_host.waitForState(InstructionsState2.class));
        m_host.tapTile(4, 6);
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        // Reaching the countdown through both instruction panels has set the viewed-instructions
        // preference.
        assertTrue(PreferenceUtil.hasViewedInstructions());
        assertEquals(PlayerStats.Difficulty.EASY, GameGlobals.playerStats.difficulty);
        assertEquals("First Flight", m_host.locked(() -> GameGlobals.activeGameManager.gameMap.properties.mapName));
        // the countdown's banner ("Level 1" and the map's name) is drawn in the banner colour
        m_host.idle(500);
        assertTrue(hasBannerText());
        assertTrue(m_host.waitForState(GameState.class));
    }

    @Test
    public void skipAndNoGoStraightToTheLevel() {
        m_host.startGame(5.7f);
        assertTrue(m_host.waitForState(IntroTextState1.class));
        // Tile (1, 11) skips the rest of the intro, so IntroTextState2 is never shown and the
        // launcher comes next.
        m_host.tapTile(1, 11);
        assertTrue(m_host.waitForState(StartGameLauncherState.class));
        m_host.waitFor(() -> m_host.dialog() != null);
        m_host.no();
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        // Answering No to the first-time question still records the instructions as viewed.
        assertTrue(PreferenceUtil.hasViewedInstructions());
        assertEquals(PlayerStats.Difficulty.HARD, GameGlobals.playerStats.difficulty);
        // No dialog is left open once the countdown has started.
        assertFalse(m_host.dialog() != null);
    }

    @Test
    public void aSpeedRunAlwaysStartsAtLevel1AndCountsItsTime() {
        // With intro text off and instructions marked as viewed, startGame goes straight to the
        // countdown, as the next assertion checks.
        PreferenceUtil.setDisplayIntroText(false);
        PreferenceUtil.setViewedInstructions(true);
        // The starting level is set to 4 so the test can show that a speed run ignores it: the
        // level asserted below is 1.
        GameGlobals.startingLevel = 4;
        m_host.startGame(11);
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        assertEquals(PlayerStats.Difficulty.SPEED_RUN, GameGlobals.playerStats.difficulty);
        assertEquals(1, GameGlobals.playerStats.level);
        assertTrue(m_host.waitForState(GameState.class));
        // total_frame_count must grow past 24 once play starts, which shows the speed run's time
        // is being counted.
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.total_frame_count > 24));
    }

    /**
     * Scans x from 0 up to 8 tiles and y from 3 up to 6 tiles for a pixel exactly equal to the
     * banner ARGB value; returns true on the first match and false if none is found.
     */
    private boolean hasBannerText() {
        int tile = Constants.SCREEN_TILE_PIXEL_SIZE;
        for (int y = 3 * tile; y < 6 * tile; y++) {
            for (int x = 0; x < 8 * tile; x++) {
                if (m_host.screen().getPixel(x, y) == 0xFFFFF600) {
                    return true;
                }
            }
        }
        return false;
    }
}
