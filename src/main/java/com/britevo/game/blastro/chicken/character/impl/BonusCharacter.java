package com.britevo.game.blastro.chicken.character.impl;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.CharacterFactory;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.util.CharacterPath;
import com.britevo.game.blastro.chicken.util.Side;

/**
 * All bonuses are awarded to the player if they are touching the character
 *
 *
 */
public class BonusCharacter extends StaticCharacter {
    /**
     * Number of steps the bonus takes to reach its indicator.
     */
    private static final float FRAME_COUNT = 8f;
    
    private float m_speedX;
    private float m_speedY;
    private boolean m_playerCollectedBonus = false;
    
    private CharacterPath m_characterPath = null;
    
    public BonusCharacter(GameCharacter gameCharacter) {
        super(gameCharacter);
    }
    
    @Override
    public void processCollision(IGameObject otherGameObject, Side direction) {
        // Once touched by the player, the bonus moves towards its lives or score indicator
        if (m_characterPath == null) {
            // Only the primary character starts the flight. The null check above makes later
            // collisions do nothing once a path exists.
            if (otherGameObject.getGameObjectType() == GameObjectType.PRIMARY_CHARACTER) {
                float destinationX;
                float destinationY;
                switch (m_gameCharacter.characterReference) {
                    case CharacterFactory.REF_PLUS_FREE_LIFE:
                        // The lives position is used as it is, while the score position below is
                        // converted from pixels by dividing by SCREEN_TILE_PIXEL_SIZE.
                        destinationX = Constants.LIVES_START_X;
                        destinationY = Constants.LIVES_START_Y;
                        break;
                    default:
                        // Use the score for either +10 or +100k
                        destinationX = Constants.SCORE_TEXT_X / Constants.SCREEN_TILE_PIXEL_SIZE;
                        destinationY = Constants.SCORE_TEXT_Y / Constants.SCREEN_TILE_PIXEL_SIZE;
                        break;
                }
                
                // Calculate the speed right now so it doesn't get recalculated every pixel of movement
                m_speedX = (m_location.x - destinationX) / FRAME_COUNT;
                m_speedY = (m_location.y - destinationY) / FRAME_COUNT;
                
                m_characterPath = new CharacterPath(this, null, destinationX, destinationY);
            }
        }
    }
    
    @Override
    public void moveSingleFrameX(int currentFrame) {
        // Before the player touches it, the bonus keeps its map position.
        if (m_characterPath != null) {
            m_location.x = m_characterPath.calculateSingleFrameX(m_speedX);
        }
    }
    
    @Override
    public void moveSingleFrameY(int currentFrame) {
        if (m_characterPath != null) {
            m_location.y = m_characterPath.calculateSingleFrameY(m_speedY);
        }
    }
    
    @Override
    public void postMove(int currentFrame) {
        if (m_characterPath != null) {
            // Check if the path is complete
            if (m_characterPath.pathComplete()) {
                // Remove this character from the game
                GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, this);
            }
        }
    }
    
    /**
     * processCollision never changes this flag; only setPlayerCollectedBonus does.
     */
    public boolean hasPlayerCollectedBonus() {
        return m_playerCollectedBonus;
    }
    
    public void setPlayerCollectedBonus(boolean playerCollectedBonus) {
        m_playerCollectedBonus = playerCollectedBonus;
    }
    
    @Override
    public boolean characterNeedsUpdate() {
        // Only update once the character has started moving
        return m_characterPath != null;
    }
}
