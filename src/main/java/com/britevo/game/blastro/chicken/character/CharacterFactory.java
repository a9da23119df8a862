/*
 * Turns a map entry's numeric character reference into a live game character. createCharacter
 * switches on the id stored in a GameCharacter and builds one ICharacter implementation for it. It
 * then initializes that character against the shared active surface view and returns it, while an
 * id with no case raises an IOException. Several ids can map to one class, which still receives
 * the GameCharacter that carries the original id.
 */
package com.britevo.game.blastro.chicken.character;

import android.util.Log;

import com.britevo.game.blastro.chicken.character.impl.BombCharacter;
import com.britevo.game.blastro.chicken.character.impl.BonusCharacter;
import com.britevo.game.blastro.chicken.character.impl.BugCharacter;
import com.britevo.game.blastro.chicken.character.impl.CentipedeCharacter;
import com.britevo.game.blastro.chicken.character.impl.LaserTowerCharacter;
import com.britevo.game.blastro.chicken.character.impl.PrimaryCharacter;
import com.britevo.game.blastro.chicken.character.impl.SimpleAnimatedCharacter;
import com.britevo.game.blastro.chicken.character.impl.StaticCharacter;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;

import java.io.IOException;

/**
 * Implements all of the logic to creating each of the game characters based
 * on the character type loaded from the map file.
 * 
 */
public class CharacterFactory {
    /**
     * These are the reference ids stored in each map character entry. As static final int
     * compile-time constants, they can serve directly as the switch case labels below.
     */
    public static final int REF_PRIMARY_CHARACTER = 1;
    public static final int REF_LIFE_INDICATOR = 8;
    public static final int REF_LIGHTNING_H_LEFT = 16;
    public static final int REF_LIGHTNING_H_MID = 17;
    public static final int REF_LIGHTNING_H_RIGHT = 18;
    public static final int REF_LIGHTNING_V_TOP = 20;
    public static final int REF_LIGHTNING_V_MID = 21;
    public static final int REF_LIGHTNING_V_BOTTOM = 22;
    public static final int REF_LASER_TOWER_CHARACTER = 23;
    public static final int REF_BUG_CHARACTER = 24;
    public static final int REF_BOMB_CHARACTER = 25;
    public static final int REF_CENTIPEDE_CHARACTER_HEAD = 26;
    public static final int REF_CENTIPEDE_CHARACTER_BODY = 27;
    public static final int REF_PLUS_10_FEED = 50;
    public static final int REF_PLUS_100k_SCORE = 51;
    public static final int REF_MISSILE = 52;
    public static final int REF_PLUS_FREE_LIFE = 52;
    /**
     * Countdown ids run from 121 to 125 in the order 3, 2, 1, G, O, and all five are built as
     * SimpleAnimatedCharacter.
     */
    public static final int REF_COUNTDOWN_3 = 121;
    public static final int REF_COUNTDOWN_2 = 122;
    public static final int REF_COUNTDOWN_1 = 123;
    public static final int REF_COUNTDOWN_G = 124;
    public static final int REF_COUNTDOWN_O = 125;
    
    /**
     * Instantiates the correct ICharacter implementation based on the character reference id.
     * 
     * @param gameCharacter
     * @return gameCharacter instance that is fully initialized by the time this is returned
     * @throws IOException if the character reference is invalid
     */
    public static ICharacter createCharacter(GameCharacter gameCharacter) throws IOException {
        // Every case below either assigns this variable or throws, so it is definitely assigned by
        // the time initialize is called.
        ICharacter character;
        
        switch (gameCharacter.characterReference) {
            // Primary character
            case REF_PRIMARY_CHARACTER:
                character = new PrimaryCharacter(gameCharacter);
                break;
            case REF_LIFE_INDICATOR:
                character = new StaticCharacter(gameCharacter);
                break;
            
            // Simple animated characters
            case REF_LIGHTNING_H_LEFT:
            // The lightning pieces and countdown glyphs share one class, and the constructor
            // receives nothing but the GameCharacter, so any differences between them must come
            // from that data.
            case REF_LIGHTNING_H_MID:
            case REF_LIGHTNING_H_RIGHT:
            case REF_LIGHTNING_V_TOP:
            case REF_LIGHTNING_V_MID:
            case REF_LIGHTNING_V_BOTTOM:
            case REF_COUNTDOWN_G:
            case REF_COUNTDOWN_O:
            case REF_COUNTDOWN_1:
            case REF_COUNTDOWN_2:
            case REF_COUNTDOWN_3:
                character = new SimpleAnimatedCharacter(gameCharacter);
                break;
            // The head and body ids both produce a CentipedeCharacter, and the id stays readable
            // through gameCharacter.characterReference.
            case REF_CENTIPEDE_CHARACTER_HEAD:
            case REF_CENTIPEDE_CHARACTER_BODY:
                character = new CentipedeCharacter(gameCharacter);
                break;
            case REF_LASER_TOWER_CHARACTER:
                character = new LaserTowerCharacter(gameCharacter);
                break;
            case REF_BUG_CHARACTER:
                character = new BugCharacter(gameCharacter);
                break;
            case REF_BOMB_CHARACTER:
                character = new BombCharacter(gameCharacter);
                break;
            // The three bonus ids share BonusCharacter, which later reads characterReference to
            // choose where a collected bonus flies.
            case REF_PLUS_10_FEED:
            case REF_PLUS_100k_SCORE:
            case REF_PLUS_FREE_LIFE:
                character = new BonusCharacter(gameCharacter);
                break;
            // An unknown id is logged and then thrown as an IOException, so a map with a bad
            // reference fails in the caller instead of yielding a null character.
            default:
                String exceptionDetails = "Unsupported character factory reference: " + 
                        gameCharacter.characterReference;
                Log.e("Blastro Chicken", exceptionDetails);
                throw new IOException(exceptionDetails);
        }
        
        // Each created character is initialized here exactly once, using the global surface view.
        // That global must already be set before the factory runs.
        character.initialize(GameGlobals.activeGameSurfaceView);
        
        return character;
    }
}
