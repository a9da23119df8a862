/*
 * Represents a non-animated map character that shows one fixed tile, with the tile and object type
 * chosen by its character reference. It never moves, never asks for updates or collision checks,
 * and ignores collisions. Its location is a PointF built from the map entry and changed in place
 * by setLocation.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.character.CharacterFactory;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.util.Side;

public class StaticCharacter implements ICharacter {
    /**
     * Tile numbers shown for each supported reference.
     */
    private static final short TILE_LIFE_INDICATOR = 8;
    private static final short PLUS_FREE_LIFE = 9;
    private static final short PLUS_10_FEED = 59;
    private static final short PLUS_100k_SCORE = 69;
    
    protected PointF m_location;
    protected short m_tilenum;
    protected IGameObject.GameObjectType m_gameObjectType;
    protected GameCharacter m_gameCharacter;
    
    public StaticCharacter(GameCharacter gameCharacter) {
        m_gameCharacter = gameCharacter;
        m_location = new PointF(m_gameCharacter.locationX, m_gameCharacter.locationY);
        // References not listed leave the tile at 0 and the object type null, since there is no
        // default branch.
        switch (gameCharacter.characterReference) {
        case CharacterFactory.REF_LIFE_INDICATOR:
            m_tilenum = TILE_LIFE_INDICATOR;
            m_gameObjectType = IGameObject.GameObjectType.LIFE_INDICATOR;
            break;
        case CharacterFactory.REF_PLUS_FREE_LIFE:
            m_tilenum = PLUS_FREE_LIFE;
            m_gameObjectType = IGameObject.GameObjectType.PLUS_FREE_LIFE;
            break;
        case CharacterFactory.REF_PLUS_10_FEED:
            m_tilenum = PLUS_10_FEED;
            m_gameObjectType = IGameObject.GameObjectType.PLUS_10_FEED;
            break;
        case CharacterFactory.REF_PLUS_100k_SCORE:
            m_tilenum = PLUS_100k_SCORE;
            m_gameObjectType = IGameObject.GameObjectType.PLUS_100k_SCORE;
            break;
        }
    }

    @Override
    public void initialize(View surfaceView) {
    }

    @Override
    public IGameObject.GameObjectType getGameObjectType() {
        return m_gameObjectType;
    }

    @Override
    public void processCollision(IGameObject otherGameObject, Side side) {
    }

    @Override
    public boolean characterNeedsUpdate() {
        // Returning false keeps this character out of per-frame updates; its move hooks are empty.
        return false;
    }
    
    @Override
    public boolean checkForCharacterCollisions() {
        return false;
    }

    @Override
    public PointF getLocation() {
        return m_location;
    }

    @Override
    public short getTileNum() {
        return m_tilenum;
    }

    @Override
    public void setLocation(PointF newLocation) {
        m_location.x = newLocation.x;
        m_location.y = newLocation.y;
    }

    @Override
    public void preMove(int mainFrame) {
    }

    @Override
    public void postMove(int frame) {
    }

    @Override
    public void moveSingleFrameX(int frame) {
    }

    @Override
    public void moveSingleFrameY(int frame) {
    }

    @Override
    public GameCharacter getGameCharacterObject() {
        return m_gameCharacter;
    }
  
}
