package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.impl.GameState;
import com.britevo.game.blastro.chicken.state.impl.LevelCountdownState;
import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.state.impl.QuitGamePromptState;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

import org.junit.Test;

/** Play a level as a player would: flap, launch, land on the pad, go on to the next level. */
public class PlayLevelTest extends AppRun {

    @Test
    public void aTapFlapsASwipeLaunchesAndTheLandingCompletesTheLevel() {
        m_host.playLevel(1);
        assertTrue(m_host.state() instanceof GameState);
        float rest = m_host.waitForRest();

        m_host.tap(240, 200);
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.feed == 89));
        assertTrue(m_host.waitFor(() -> m_host.locked(() -> m_host.chicken().getLocation().y) < rest - 0.2f));
        m_host.waitForRest();

        // a swipe straight down launches with no sideways speed
        float x = m_host.locked(() -> m_host.chicken().getLocation().x);
        m_host.fling(240, 200, 240, 400);
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.feed == 88));
        m_host.idle(300);
        assertEquals(x, m_host.locked(() -> m_host.chicken().getLocation().x), 0.01f);

        m_host.fling(100, 320, 400, 110);
        assertTrue(m_host.continueAfterLanding());
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        // 200000 for landing on medium, then the feed and the bonus seconds counted in
        assertTrue(GameGlobals.playerStats.score > 200000);
        assertEquals(2, GameGlobals.playerStats.level);
        assertEquals("Bug Hunt", m_host.locked(() -> GameGlobals.activeGameManager.gameMap.properties.mapName));

        m_host.back();
        assertTrue(m_host.waitForState(GameState.class));
        m_host.back();
        assertTrue(m_host.waitForState(QuitGamePromptState.class));
        m_host.tapTile(2, 5);
        assertTrue(m_host.waitForState(MainMenuState.class));
        assertEquals(2, PreferenceUtil.getHighestLevel());
    }

    /** With no touch, the chicken falls in at the start, stands on the shelf and keeps its lives for 3 s more. */
    @Test
    public void everyLevelLetsTheChickenLandOnTheShelfAndStandThereFor3Seconds() {
        for (int level = 1; level <= 28; level++) {
            m_host.playLevel(level);
            m_host.waitForRest();
            int stood = GameGlobals.playerStats.frame_count;
            assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.frame_count >= stood + 72 || GameGlobals.playerStats.lives < 2));
            assertEquals("lives on level " + level, 2, GameGlobals.playerStats.lives);
            m_host.back();
            assertTrue(m_host.waitForState(QuitGamePromptState.class));
            m_host.tapTile(2, 5);
        }
    }
}
