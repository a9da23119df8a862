/*
 * Animates a character defined by a map entry by cycling through a short run of tile numbers, and
 * can move it back and forth between two points. The constructor reads position, facing and the
 * character reference. updateParamsByCharacter then sets the tile range, object type and animation
 * speed, and for some references a CharacterPath. Each frame, preMove advances the tile index and,
 * when a path is set, turns the character around at each end of it; moveSingleFrameX and
 * moveSingleFrameY then move it along the path. getTileNum adds the current index to the tile
 * start for the facing.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.character.CharacterFactory;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.util.CharacterPath;
import com.britevo.game.blastro.chicken.util.Direction;
import com.britevo.game.blastro.chicken.util.Side;

public class SimpleAnimatedCharacter implements ICharacter {
    private int m_tileStartRight;
    private int m_tileStartLeft;
    private int m_tileLength;
    /**
     * When true, the tile index counts down and wraps to m_tileLength - 1.
     */
    private boolean m_reverseAnimation;

    /**
     * The animation advances only on main frames divisible by this value.
     */
    private int m_framesPerUpdate;
    private boolean m_updateCharacter = true;
    
    private int m_tileNum;

    /**
     * Sign to use for the next vertical leg of the path; flipped each time a leg ends.
     */
    private boolean m_reverseStrideY;
    private float m_speedX;
    private float m_speedY;

    protected PointF m_location;
    protected Direction m_direction;
    private CharacterPath m_path;
    private GameCharacter m_gameCharacter;
    protected IGameObject.GameObjectType m_gameObjectType;
    
    public SimpleAnimatedCharacter(GameCharacter gameCharacter) {
        m_reverseAnimation = false;
        m_gameCharacter = gameCharacter;
        
        m_location = new PointF(m_gameCharacter.locationX, m_gameCharacter.locationY);
        
        // Bit 0 of the map flags selects facing left; otherwise the character faces right.
        boolean characterFacingLeft = (gameCharacter.flags & 1) > 0;
        m_direction = (characterFacingLeft ? Direction.LEFT : Direction.RIGHT);
        updateParamsByCharacter(gameCharacter);
    }

    /**
     * Makes two passes over the reference. The first picks the tile start and throws
     * IllegalArgumentException for any reference it does not list, so the second switch only sees
     * listed values. Fields the second switch leaves alone keep their defaults: m_tileLength 0,
     * m_framesPerUpdate 1 and no path.
     */
    private void updateParamsByCharacter(GameCharacter gameCharacter) {
        m_framesPerUpdate = 1;
            
        switch (gameCharacter.characterReference) {
        
        case CharacterFactory.REF_LIGHTNING_H_LEFT:
            m_tileStartLeft = 10;
            m_tileStartRight = 10;
            break;
        case CharacterFactory.REF_LIGHTNING_H_MID:
            m_tileStartLeft = 12;
            m_tileStartRight = 12;
            break;
        case CharacterFactory.REF_LIGHTNING_H_RIGHT:
            m_tileStartLeft = 14;
            m_tileStartRight = 14;
            break;
        case CharacterFactory.REF_LIGHTNING_V_TOP:
            m_tileStartLeft = 40;
            m_tileStartRight = 40;
            break;
        case CharacterFactory.REF_LIGHTNING_V_MID:
            m_tileStartLeft = 42;
            m_tileStartRight = 42;
            break;
        case CharacterFactory.REF_LIGHTNING_V_BOTTOM:
            m_tileStartLeft = 44;
            m_tileStartRight = 44;
            break;
        case CharacterFactory.REF_LASER_TOWER_CHARACTER:
            m_tileStartLeft = 46;
            m_tileStartRight = 46;
            break;
        case CharacterFactory.REF_MISSILE:
            m_tileStartLeft = 18;
            m_tileStartRight = 18;
            break;
        case CharacterFactory.REF_COUNTDOWN_3:
            m_tileStartLeft = 30;
            m_tileStartRight = 30;
            break;
        case CharacterFactory.REF_COUNTDOWN_2:
            m_tileStartLeft = 31;
            m_tileStartRight = 31;
            break;
        case CharacterFactory.REF_COUNTDOWN_1:
            m_tileStartLeft = 32;
            m_tileStartRight = 32;
            break;
        case CharacterFactory.REF_COUNTDOWN_G:
            m_tileStartLeft = 33;
            m_tileStartRight = 33;
            break;
        case CharacterFactory.REF_COUNTDOWN_O:
            m_tileStartLeft = 34;
            m_tileStartRight = 34;
            break;
        default:
            throw new IllegalArgumentException("Unsupported character " + gameCharacter.characterReference);
        }
        
        switch (gameCharacter.characterReference) {
        
        case CharacterFactory.REF_LIGHTNING_H_LEFT:
        case CharacterFactory.REF_LIGHTNING_H_MID:
        case CharacterFactory.REF_LIGHTNING_H_RIGHT:
        case CharacterFactory.REF_LIGHTNING_V_TOP:
        case CharacterFactory.REF_LIGHTNING_V_MID:
        case CharacterFactory.REF_LIGHTNING_V_BOTTOM:
            m_gameObjectType = IGameObject.GameObjectType.DEADLY_ANIMATED_CHARACTER;
            m_tileLength = 2;
            m_framesPerUpdate = 3;
            break;
            
        case CharacterFactory.REF_LASER_TOWER_CHARACTER:
            m_gameObjectType = IGameObject.GameObjectType.SIMPLE_ANIMATED_CHARACTER;
            // Three tiles played in reverse: from 0 the index goes to -1 and wraps to 2, then 1,
            // then 0, so tiles 48, 47, 46 repeat.
            m_tileLength = 3;
            m_framesPerUpdate = 4;
            m_reverseAnimation = true;
            break;
            
        case CharacterFactory.REF_MISSILE:
            m_gameObjectType = IGameObject.GameObjectType.MISSILE;
            // A missile gets a path only when at least one map offset is non-zero. With
            // m_tileLength 0, its tile index stays 0.
            if (m_gameCharacter.byteData1 != 0 || m_gameCharacter.byteData2 != 0) {
                createCharacterPath();
            }
            break;
            
        case CharacterFactory.REF_COUNTDOWN_G:
        case CharacterFactory.REF_COUNTDOWN_O:
            m_gameObjectType = IGameObject.GameObjectType.COUNTDOWN_NUMBER;
            break;
            
        case CharacterFactory.REF_COUNTDOWN_3:
        case CharacterFactory.REF_COUNTDOWN_2:
        case CharacterFactory.REF_COUNTDOWN_1:
            m_gameObjectType = IGameObject.GameObjectType.COUNTDOWN_NUMBER;
            // mainFrame % Integer.MAX_VALUE is 0 only at 0 and Integer.MAX_VALUE, so these barely
            // animate. Their path is created even when both offsets are zero.
            m_framesPerUpdate = Integer.MAX_VALUE;
            m_speedX = .5f;
            createCharacterPath();
            break;
        }
    }

    private void createCharacterPath() {
        // The first leg ends byteData1 columns ahead in the facing direction and byteData2 further
        // in y; for a right-facing entry at (10, 5) with offsets 3 and 2, that is (13, 7).
        // m_reverseStrideY is set so the next leg subtracts byteData2 and returns to the start.
        final float characterX = m_location.x + (m_direction == Direction.LEFT ? -m_gameCharacter.byteData1 : m_gameCharacter.byteData1);
        final float characterY = m_location.y + m_gameCharacter.byteData2;
        m_reverseStrideY = true;
        m_path = new CharacterPath(this, null, characterX, characterY);
    }

    public void setSpeed(float speedX, float speedY) {
        m_speedX = speedX;
        m_speedY = speedY;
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

    public float getAffectedMovementX() {
        return 0;
    }

    public float getAffectedMovementY() {
        return 0;
    }
    
    @Override
    public boolean characterNeedsUpdate() {
        return m_updateCharacter;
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
        // Every reference in updateParamsByCharacter gives equal left and right starts, so facing
        // does not change the tile for them.
        return m_direction == Direction.LEFT ? (short) (m_tileNum + m_tileStartLeft) : (short) (m_tileNum + m_tileStartRight);
    }

    @Override
    public void setLocation(PointF newLocation) {
        m_location.x = newLocation.x;
        m_location.y = newLocation.y;
    }

    @Override
    public void preMove(int mainFrame) {
        m_updateCharacter = mainFrame % m_framesPerUpdate == 0;
        if (m_updateCharacter) {
            // With m_tileLength 0, the index goes to 1, is at least the length and resets to 0, so
            // such characters always show their start tile.
            m_tileNum += m_reverseAnimation ? -1 : 1;
            if (m_tileNum < 0) {
                m_tileNum = m_tileLength - 1;
            } else if (m_tileNum >= m_tileLength) {
                m_tileNum = 0;
            }
        }
        
        if (m_path != null) {
            // Characters on a path report an update every frame, whatever m_framesPerUpdate says.
            m_updateCharacter = true;
            if (m_path.pathComplete()) {
                // At the end of a leg, the facing flips and the new destination mirrors the last
                // leg. From (13, 7) facing left, it is (10, 5); then the stride sign flips again,
                // so the following leg leads to (13, 7) once more.
                m_direction = m_direction.getOppositeDirection();
                final float characterX = m_location.x + (m_direction == Direction.LEFT ? -m_gameCharacter.byteData1 : m_gameCharacter.byteData1);
                final float characterY = m_location.y + (m_reverseStrideY ? -m_gameCharacter.byteData2 : m_gameCharacter.byteData2);
                m_reverseStrideY = !m_reverseStrideY;
                m_path.changePathDestination(characterX, characterY);
            }
        }
    }
    
    @Override
    public void postMove(int mainFrame) {
    }

    @Override
    public void moveSingleFrameX(int mainFrame) {
        // An axis whose map offset is zero is never moved, so a purely horizontal path keeps its
        // y.
        if (m_path != null && m_gameCharacter.byteData1 != 0) {
            m_location.x = m_path.calculateSingleFrameX(m_speedX);
        }
    }

    @Override
    public void moveSingleFrameY(int mainFrame) {
        if (m_path != null && m_gameCharacter.byteData2 != 0) {
            m_location.y = m_path.calculateSingleFrameY(m_speedY);
        }
    }

    @Override
    public GameCharacter getGameCharacterObject() {
        return m_gameCharacter;
    }
  
}
