package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject.GameObjectType;
import com.britevo.game.blastro.chicken.character.impl.BombCharacter;
import com.britevo.game.blastro.chicken.character.impl.BonusCharacter;
import com.britevo.game.blastro.chicken.character.impl.BugCharacter;
import com.britevo.game.blastro.chicken.character.impl.CentipedeCharacter;
import com.britevo.game.blastro.chicken.character.impl.SimpleAnimatedCharacter;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.impl.CharacterExplosionState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The characters act, each on a level that holds it. */
public class CharactersTest extends AppRun {

    @Test
    public void aTappedBugIsSmashedAndComesBack() {
        m_host.playLevel(2);
        BugCharacter bug = m_host.character(BugCharacter.class);
        PointF at = m_host.locked(() -> new PointF(bug.getLocation().x + 0.5f, bug.getLocation().y + 0.5f));
        m_host.tapTile(at.x, at.y);
        assertTrue(m_host.waitFor(() -> !bug.isDeadly()));
        assertEquals(58, bug.getTileNum());
        assertTrue(m_host.waitFor(bug::isDeadly));
    }

    @Test
    public void aBombCountsDownAndThrowsShrapnel() {
        m_host.playLevel(6);
        BombCharacter bomb = m_host.character(BombCharacter.class);
        for (int tile = 60; tile <= 63; tile++) {
            final int shown = tile;
            assertTrue(m_host.waitFor(() -> bomb.getTileNum() == shown));
        }
        assertTrue(m_host.waitFor(() -> m_host.characters(GameObjectType.BOMB_SHRAPNEL_CHARACTER).size() == 4));
        List<Integer> tiles = new ArrayList<>();
        for (ICharacter shrapnel : m_host.characters(GameObjectType.BOMB_SHRAPNEL_CHARACTER)) {
            tiles.add((int) shrapnel.getTileNum());
        }
        assertTrue(tiles.containsAll(List.of(65, 66, 67, 68)));
    }

    @Test
    public void theLaserTowerAimsAtTheChickenAndFiresLeft() {
        m_host.playLevel(8);
        assertTrue(m_host.waitFor(() -> !m_host.characters(GameObjectType.TARGET_CHARACTER).isEmpty()));
        float chickenX = m_host.locked(() -> m_host.chicken().getLocation().x);
        assertEquals(chickenX, m_host.characters(GameObjectType.TARGET_CHARACTER).get(0).getLocation().x, 0.5f);
        assertTrue(m_host.waitFor(() -> m_host.characters(GameObjectType.LASER_BEAM_CHARACTER).size() == 7));
        for (ICharacter beam : m_host.characters(GameObjectType.LASER_BEAM_CHARACTER)) {
            assertTrue(beam.getLocation().x <= 6);
        }
    }

    @Test
    public void aCentipedeTurnsAtTheEdgeAndAtATile() {
        m_host.playLevel(9);
        CentipedeCharacter head = m_host.locked(() -> {
            for (ICharacter character : m_host.characters(GameObjectType.CENTIPEDE_CHARACTER)) {
                if (character.getGameCharacterObject().characterReference == 26) {
                    return (CentipedeCharacter) character;
                }
            }
            return null;
        });
        // down the right edge onto the pad, back up the edge, then left along the top
        float[] lowest = { 0 };
        assertTrue(m_host.waitFor(() -> {
            lowest[0] = Math.max(lowest[0], head.getLocation().y);
            return head.getLocation().y < lowest[0] - 0.5f;
        }));
        assertEquals(5, lowest[0], 0.2f);
        assertEquals(7, head.getLocation().x, 0.01f);
        assertTrue(m_host.waitFor(() -> head.getLocation().x < 6.5f));
        assertEquals(0, head.getLocation().y, 0.01f);
    }

    @Test
    public void lightningKills() {
        m_host.playLevel(3);
        SimpleAnimatedCharacter lightning = m_host.character(SimpleAnimatedCharacter.class);
        m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(lightning.getLocation().x, lightning.getLocation().y)));
        assertTrue(m_host.waitForState(CharacterExplosionState.class));
        assertEquals(1, GameGlobals.playerStats.lives);
    }

    @Test
    public void theBonusesGiveFeedScoreAndALife() {
        m_host.playLevel(4);
        int feed = GameGlobals.playerStats.feed;
        collect(GameObjectType.PLUS_10_FEED);
        assertEquals(feed + 10, GameGlobals.playerStats.feed);
        collect(GameObjectType.PLUS_100k_SCORE);
        assertEquals(100000, GameGlobals.playerStats.score);
        assertEquals(3, m_host.characters(GameObjectType.LIFE_INDICATOR).size());
        collect(GameObjectType.PLUS_FREE_LIFE);
        assertEquals(3, GameGlobals.playerStats.lives);
        assertTrue(m_host.waitFor(() -> m_host.characters(GameObjectType.LIFE_INDICATOR).size() == 4));
    }

    private void collect(GameObjectType type) {
        BonusCharacter bonus = (BonusCharacter) m_host.characters(type).get(0);
        m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(bonus.getLocation().x, bonus.getLocation().y)));
        assertTrue(m_host.waitFor(bonus::hasPlayerCollectedBonus));
    }
}
