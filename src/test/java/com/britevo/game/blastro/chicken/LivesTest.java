package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.IGameObject.GameObjectType;
import com.britevo.game.blastro.chicken.character.impl.BonusCharacter;
import com.britevo.game.blastro.chicken.character.impl.BugCharacter;
import com.britevo.game.blastro.chicken.character.impl.PrimaryCharacter;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.impl.CharacterExplosionState;
import com.britevo.game.blastro.chicken.state.impl.GameFailedState1;
import com.britevo.game.blastro.chicken.state.impl.GameFailedState2;
import com.britevo.game.blastro.chicken.state.impl.GameState;
import com.britevo.game.blastro.chicken.state.impl.LevelCountdownState;
import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.state.impl.SubmitScorePromptState;

import org.junit.Test;

import java.util.function.Supplier;

/** Losing lives, game over and the choice to try again. */
public class LivesTest extends AppRun {

    @Test
    public void aLostLifeReplaysTheLevelAndGameOverOffersATipThenTryAgain() {
        m_host.playLevel(2);
        BugCharacter bug = m_host.character(BugCharacter.class);
        Supplier<PointF> onTheBug = () -> new PointF(bug.getLocation().x, bug.getLocation().y);
        PrimaryCharacter first = m_host.chicken();
        die(onTheBug);
        assertTrue(m_host.waitFor(() -> m_host.state() instanceof GameState || m_host.state() instanceof LevelCountdownState));
        assertTrue(m_host.state() instanceof GameState);
        assertEquals(1, GameGlobals.playerStats.lives);
        assertEquals(2, GameGlobals.playerStats.level);
        assertNotSame(first, m_host.chicken());

        die(onTheBug);
        m_host.waitForState(GameState.class);
        die(onTheBug);
        assertTrue(m_host.waitForState(GameFailedState1.class));
        assertTrue(m_host.waitFor(() -> {
            m_host.tapTile(4, 8);
            return m_host.describeDialog().contains("Smash the bug");
        }));
        m_host.click(R.id.ok_button);
        assertTrue(m_host.waitForState(GameFailedState2.class));
        m_host.tapTile(2, 11);
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        assertEquals(2, GameGlobals.playerStats.lives);
        assertEquals(2, GameGlobals.playerStats.level);
    }

    @Test
    public void noGoesBackToTheMenuThroughTheScorePrompt() {
        m_host.playLevel(4);
        BonusCharacter bonus = m_host.locked(() -> {
            for (Object character : GameGlobals.activeGameManager.gameMap.characters) {
                if (character instanceof BonusCharacter && ((BonusCharacter) character).getGameObjectType() == GameObjectType.PLUS_100k_SCORE) {
                    return (BonusCharacter) character;
                }
            }
            return null;
        });
        m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(bonus.getLocation().x, bonus.getLocation().y)));
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.score == 100000));
        for (int life = 0; life < 3; life++) {
            m_host.waitForState(GameState.class);
            // above the deadly bottom row
            die(() -> new PointF(3, 10));
        }
        assertTrue(m_host.waitForState(GameFailedState1.class));
        assertTrue(m_host.waitFor(() -> {
            m_host.tapTile(4, 8);
            return m_host.state() instanceof GameFailedState2;
        }));
        m_host.idle(250);
        assertFalse(m_host.dialog() != null);
        m_host.tapTile(6, 11);
        assertTrue(m_host.waitForState(SubmitScorePromptState.class));
        m_host.tapTile(6, 6.7f);
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    private void die(Supplier<PointF> where) {
        m_host.onTimer(() -> m_host.chicken().setLocation(where.get()));
        assertTrue(m_host.waitForState(CharacterExplosionState.class));
    }
}
