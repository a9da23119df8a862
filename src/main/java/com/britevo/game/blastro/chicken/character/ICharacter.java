package com.britevo.game.blastro.chicken.character;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.game.map.GameCharacter;

/**
 * Base interface for any and all interactive game characters.
 * 
 */
public interface ICharacter extends IGameObject {
    /**
     * @return true for characters that need to be updated
     */
    public boolean characterNeedsUpdate();
    
    /**
     * @return true when this character should be checked for a collision 
     */
    public boolean checkForCharacterCollisions();
    
    /**
     * Sets the character's current location.
     */
    public void setLocation(PointF location);
    
    /**
     * Always called once per frame regardless of if the character should move during
     * this frame or not.
     */
    public void preMove(int currentFrame);
    
    /**
     * Called to move the character along the X axis.
     */
    public void moveSingleFrameX(int currentFrame);

    /**
     * Called to move the character along the Y axis.
     */
    public void moveSingleFrameY(int currentFrame);
    
    /**
     * Always called once per frame regardless of if the character moved or not.
     */
    public void postMove(int currentFrame);
    
    /**
     * Returns the map entry this character was built from. BonusCharacter reads its
     * characterReference to choose where to fly.
     */
    public GameCharacter getGameCharacterObject();
}
