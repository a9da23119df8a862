/*
 * Runs a laser tower as a four-state cycle driven once per frame by preMove: it waits, picks the
 * next beam slope and captures the primary character's x, blinks a target marker at that x, then
 * fires a sloped row of beam characters and later clears them. The inherited preMove runs first,
 * so the tower's own tile animation keeps going in every state. Targets and beams are separate
 * static characters that the tower only queues as add and remove events on the active game
 * manager's event manager, and it does not hold them itself. To remove them, it finds them again
 * by object type in the manager's character list.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.sound.SoundManager;

public class LaserTowerCharacter extends SimpleAnimatedCharacter {
    /**
     * SHOOT lasts exactly one frame; each other state ends when m_frameCount reaches its
     * frame-count field.
     */
    private enum State {
        WAITING,
        SHOOT,
        TARGET_ON,
        LASER_ON
    }
    
    /**
     * Drop in y for each one-column step of the beam, indexed by m_laserNum; index 0 gives a flat
     * beam.
     */
    private float[] LASER_STEP_LIST = { 0f, 224.0f / 1024, 0.436f, 688.0f / 1024 };
    /**
     * Beam tile for each entry of LASER_STEP_LIST, at the same index.
     */
    private short[] LASER_TILE_NUM_LIST = { 49, 39, 29, 19 };
    private short TARGET_TILE_NUM = 28;
    
    /**
     * Durations in frames: waiting before a shot, beam lifetime, and target blinking before
     * firing.
     */
    private int SHOOT_FRAME_COUNT = 72;
    private int LASER_ON_FRAME_COUNT = 72;
    private int TARGET_ON_FRAME_COUNT = 48;
    private int TARGET_BLINK_CYCLE = 12;
    // frames within a blink cycle after which the target is hidden again; with integer division
    // this is 12 * 3 / 5 = 7, so the target is removed on blink frames 8 to 11
    private int TARGET_BLINK_ON = TARGET_BLINK_CYCLE * 3 / 5;
    private float m_targetX;
    
    private PointF m_primaryCharacterLocation = null;
    private int m_frameCount = 0;
    private State m_state = State.WAITING;
    private int m_laserNum = 0;
    
    public LaserTowerCharacter(GameCharacter gameCharacter) {
        super(gameCharacter);
    }

    @Override
    public void preMove(int mainFrame) {
        super.preMove(mainFrame);
        
        // Looked up on the first frame and then reused; the first PRIMARY_CHARACTER in the list is
        // taken.
        if (m_primaryCharacterLocation == null) {
            for (ICharacter character : GameGlobals.activeGameManager.getCharacterList()) {
                if (character.getGameObjectType() == IGameObject.GameObjectType.PRIMARY_CHARACTER) {
                    m_primaryCharacterLocation = character.getLocation();
                    break;
                }
            }
        }
        
        // Incremented before the state checks, so a limit of N is reached on the N-th frame after
        // the reset to 0.
        m_frameCount++;
        
        switch (m_state) {
            
        case WAITING:
            if (m_frameCount >= SHOOT_FRAME_COUNT) {
                m_state = State.SHOOT;
                m_frameCount = 0;
            }
            break;
            
        case SHOOT:
            // m_laserNum starts at 0 and is advanced before use, so shots cycle through indexes 1,
            // 2, 3, 0, 1 and so on.
            m_laserNum++;
            m_laserNum %= LASER_STEP_LIST.length;
            m_targetX = m_primaryCharacterLocation.x;
            m_state = State.TARGET_ON;
            m_frameCount = 0;
            break;
            
        case TARGET_ON:
            if (m_frameCount >= TARGET_ON_FRAME_COUNT) {
                SoundManager.playSoundEffect(SoundManager.Sound.LASER_TOWER);
                m_state = State.LASER_ON;
                m_frameCount = 0;
                addLaserBeamCharacters(m_laserNum);
            } else {
                // With the count running from 1 to 47 here, the target is queued at counts 12, 24
                // and 36, and removal is queued at counts 8 to 11, 20 to 23, 32 to 35 and 44 to
                // 47.
                int blinkFrame = m_frameCount % TARGET_BLINK_CYCLE;
                if (blinkFrame == 0) {
                    addTargetCharacter(m_laserNum);
                } else if (blinkFrame > TARGET_BLINK_ON) {
                    removeCharacters(IGameObject.GameObjectType.TARGET_CHARACTER);
                }
            }
            break;
            
        case LASER_ON:
            if (m_frameCount >= LASER_ON_FRAME_COUNT) {
                m_state = State.WAITING;
                m_frameCount = 0;
                removeCharacters(IGameObject.GameObjectType.LASER_BEAM_CHARACTER);
            }
            break;
        }
    }

    private void addTargetCharacter(int laserCharacterNumber) {
        // Puts the marker where the beam will cross column m_targetX. The beam starts at column 6
        // at the tower's y and drops one step per column, so y = m_location.y - (6 - m_targetX) *
        // step. For m_targetX 2 and index 1 (224/1024), that is m_location.y - 4 * 0.21875 =
        // m_location.y - 0.875.
        float characterY = m_location.y - (8.0f - m_targetX - 2) * LASER_STEP_LIST[laserCharacterNumber];
        CustomStaticCharacter ch = new CustomStaticCharacter(IGameObject.GameObjectType.TARGET_CHARACTER, m_targetX, characterY, TARGET_TILE_NUM);
        EventManager eventManager = GameGlobals.activeGameManager.eventManager;
        eventManager.queueEvent(EventManager.Event.CHARACTER_ADDED, ch);
    }

    private void addLaserBeamCharacters(int laserCharacterNumber) {
        GameManager activeGameManager = GameGlobals.activeGameManager;
        float characterY = m_location.y;
        // Seven beam tiles at columns 6 down to 0, each one LASER_STEP_LIST step lower in y than
        // the last.
        for (float characterX = 6f; characterX >= 0f; characterX -= 1f) {
            CustomStaticCharacter ch = new CustomStaticCharacter(IGameObject.GameObjectType.LASER_BEAM_CHARACTER, characterX, characterY, LASER_TILE_NUM_LIST[laserCharacterNumber]);
            EventManager eventManager = activeGameManager.eventManager;
            eventManager.queueEvent(EventManager.Event.CHARACTER_ADDED, ch);
            characterY -= LASER_STEP_LIST[laserCharacterNumber];
        }
    }

    /**
     * Queues removal for every character of the given type in the manager's list, not only the
     * ones this tower added.
     */
    private void removeCharacters(IGameObject.GameObjectType gameObjectType) {
        GameManager activeGameManager = GameGlobals.activeGameManager;
        for (ICharacter character : activeGameManager.getCharacterList()) {
            if (character.getGameObjectType() == gameObjectType) {
                EventManager eventManager = activeGameManager.eventManager;
                eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, character);
            }
        }
    }
}
