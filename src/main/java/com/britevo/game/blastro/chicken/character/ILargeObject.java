/*
 * Describes a large bitmap that the game draws, such as a menu panel, a prompt or an end-of-game
 * image. An implementer names which image it is through its type, supplies the bitmap reference to
 * draw, and reports where that image is placed and its dimensions.
 */
package com.britevo.game.blastro.chicken.character;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * General method for getting custom large bitmaps to draw.
 * 
 */
public interface ILargeObject {
    /**
     * There is one constant per panel or image. Numbered variants such as CRASHED_IMAGE_1 to
     * CRASHED_IMAGE_3 are distinct constants rather than one constant with an index.
     */
    public static enum LargeObjectType {
        SPLASH_SCREEN_PANEL,
        MAIN_MENU_PANEL,
        INTRO_TEXT_PANEL_1,
        INTRO_TEXT_PANEL_2,
        INSTRUCTIONS_PANEL_1,
        INSTRUCTIONS_PANEL_2,
        SELECT_DIFFICULTY_PANEL,
        GET_FULL_VERSION_PANEL,
        RATE_APPLICATION_PANEL,
        GAME_COMPLETE_TEXT_PANEL,
        GAME_OVER_COMPLETE_BLASTRO_PANEL_1,
        GAME_OVER_COMPLETE_BLASTRO_PANEL_2,
        GAME_OVER_FAILED_PANEL,
        QUIT_GAME_PROMPT_IMAGE,
        TAP_TO_CONTINUE_IMAGE,
        TAP_TO_CONTINUE_IMAGE_FLASH,
        GAME_OVER_IMAGE,
        LANDED_IMAGE,
        LANDED_IMAGE_FADED,
        CRASHED_IMAGE_1,
        CRASHED_IMAGE_2,
        CRASHED_IMAGE_3,
        YES_NO_PROMPT_IMAGE,
        FINAL_SCORE_IMAGE,
        SUBMIT_SCORE_IMAGE,
        MID_GAME_CONGRATULATIONS_TEXT,
        MID_GAME_QUESTION_MARKS_TEXT,
        MID_GAME_UH_OH_TEXT,
        MID_GAME_BETTER_HURRY_TEXT,
        MID_GAME_LOOK_LEFT,
        MID_GAME_LOOK_RIGHT,
        MID_GAME_HAND_ON_MOUTH,
        MID_GAME_ROCK_ON,
        GAME_COMPLETE_BA_IMAGE,
        GAME_COMPLETE_BACOCK_IMAGE_1,
        GAME_COMPLETE_BACOCK_IMAGE_2,
        GAME_COMPLETE_QUESTION_MARK,
        GAME_COMPLETE_HEAD_DOWN_IMAGE,
        GAME_COMPLETE_HEAD_UP_IMAGE,
        DANCE_IMAGE_1,
        DANCE_IMAGE_2,
        DANCE_IMAGE_3,
        ROCKET_SHIP_IMAGE
    }
    
    /**
     * Identifies which of the enum's images this object stands for.
     */
    public LargeObjectType getLargeObjectType();

    /**
     * @return the reference of the bitmap to draw
     */
    public int getBitmapReference();

    public PointF getLocation();
    
    /**
     * The size is given as float geometry in a RectF, alongside the PointF location.
     */
    public RectF getDimensions();
}
