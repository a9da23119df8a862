package com.britevo.game.blastro.chicken.character;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.util.Side;

/**
 * Base interface for all game objects.
 * 
 */
public interface IGameObject {
    /**
     * Callers branch on these values. For example, BonusCharacter only reacts to a collision with
     * PRIMARY_CHARACTER.
     */
    public static enum GameObjectType {
        PRIMARY_CHARACTER,
        CUSTOM_STATIC_CHARACTER,                // Static character not from the map
        DEADLY_ANIMATED_CHARACTER,
        SIMPLE_ANIMATED_CHARACTER,
        TARGET_CHARACTER,
        LASER_BEAM_CHARACTER,
        BUG_CHARACTER,
        BOMB_CHARACTER,
        BOMB_SHRAPNEL_CHARACTER,
        CENTIPEDE_CHARACTER,
        LIFE_INDICATOR,
        PLUS_10_FEED,
        PLUS_100k_SCORE,
        PLUS_FREE_LIFE,
        STATIC_OBJECT,
        COUNTDOWN_NUMBER,
        BACOCK_TEXT,
        MISSILE
    }
    
    /**
     * Optional initialization method for objects to setup themselves.
     * 
     * @param surfaceView
     */
    public void initialize(View surfaceView);
    
    public GameObjectType getGameObjectType();

    /**
     * The tile drawn for this object. BombCharacter changes it over time to animate its timer.
     */
    public short getTileNum();

    /**
     * BombCharacter returns its own PointF here, not a copy, so changing the returned point moves
     * that bomb.
     */
    public PointF getLocation();
    
    /**
     * When a collisions is detected this method is called on BOTH game objects involved
     * in the collision.
     * 
     * @param otherGameObject the object that collided with us
     * @param direction of the collision
     */
    public void processCollision(IGameObject otherGameObject, Side direction);
}
