package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.impl.PrimaryCharacter;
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
        float rest = waitForRest();

        m_host.tap(240, 200);
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.feed == 89));
        assertTrue(m_host.waitFor(() -> chicken().y < rest - 0.2f));
        waitForRest();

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

    private PointF chicken() {
        return m_host.locked(() -> new PointF(m_host.character(PrimaryCharacter.class).getLocation().x,
                m_host.character(PrimaryCharacter.class).getLocation().y));
    }

    /** Waits until the chicken has stood still on the shelf for half a second, and gives its height. */
    private float waitForRest() {
        float[] last = { -9, 0 };
        assertTrue(m_host.waitFor(() -> {
            float y = chicken().y;
            last[1] = y > 4 && Math.abs(y - last[0]) < 0.01f ? last[1] + 1 : 0;
            last[0] = y;
            m_host.idle(100);
            return last[1] >= 5;
        }));
        return last[0];
    }
}
