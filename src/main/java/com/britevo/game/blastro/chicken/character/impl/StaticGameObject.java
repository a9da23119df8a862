/*
 * Wraps one map tile at a fixed area position as a static game object, reporting the tile's
 * first-layer number and answering flag tests for either tile layer.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.character.IStaticObject;
import com.britevo.game.blastro.chicken.game.map.Tile;
import com.britevo.game.blastro.chicken.util.Side;

public class StaticGameObject implements IStaticObject {
    private PointF m_location;
    private Tile m_tile;
    
    public StaticGameObject(short areaX, short areaY, Tile tile) {
        m_location = new PointF(areaX, areaY);
        m_tile = tile;
    }

    @Override
    public void initialize(View surfaceView) {
    }

    @Override
    public IGameObject.GameObjectType getGameObjectType() {
        return IGameObject.GameObjectType.STATIC_OBJECT;
    }

    @Override
    public void processCollision(IGameObject otherGameObject, Side side) {
    }

    @Override
    public PointF getLocation() {
        return m_location;
    }

    @Override
    public short getTileNum() {
        // Only the first layer's tile number is reported; the second layer can be reached through
        // getTileObject.
        return m_tile.layer1TileNum;
    }

    @Override
    public Tile getTileObject() {
        return m_tile;
    }

    @Override
    public boolean isTileFlagSet(int layerId, short tileFlag) {
        // layerId 1 tests the layer 1 flags, and any other value tests layer 2. The result is true
        // when the masked value is greater than zero.
        boolean flagSet = false;
        if (layerId == 1) {
            flagSet = (m_tile.layer1Flags & tileFlag) > 0;
        } else {
            flagSet = (m_tile.layer2Flags & tileFlag) > 0;
        }
        return flagSet;
    }
    
}
