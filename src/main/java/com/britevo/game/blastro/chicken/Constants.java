package com.britevo.game.blastro.chicken;

import android.view.View;

/**
 * This class contains global constants shared across the application.
 */

public class Constants {
    /**
     * 1000 / 24 is about 41.67 ms. Truncating to 41 ms gives about 24.4 frames per second,
     * slightly faster than FRAMES_PER_SECOND.
     */
    public static final int MS_PER_FRAME = 41; // 24 FPS
    public static final int FRAMES_PER_SECOND = 24;
    
    public static final float HUD_BASE_FONT_SIZE = 22;
    public static final float HUD_BASE_FONT_SIZE_HIGHLIGHT = 26;
    public static final float HUD_BASE_FONT_SIZE_TEXT_BANNER = 70;
    public static final float HUD_BASE_FONT_SIZE_TEXT_BANNER_STROKE = 10;
    
    /**
     * These scaled sizes are zero until initialize runs. They are the base sizes, made for a
     * 64-pixel tile, rescaled to the on-screen tile size.
     */
    public static float HUD_FONT_SIZE;
    public static float HUD_FONT_SIZE_HIGHLIGHT;
    public static float HUD_FONT_SIZE_BANNER;
    public static float HUD_FONT_SIZE_BANNER_STROKE;
    
    public static final int TILE_PIXEL_SIZE = 64; // Base tile size in pixels
    
    public static final int SCREEN_TILES_X = 8; // Number of tiles horizontally to display
    public static final float MIN_SCREEN_TILES_Y = 12; // Minimum number of tiles vertically to display
    public static final float MIN_AD_SCREEN_TILES_Y = 12.5f; // Minimum number of tiles vertically to display when ad is present
    public static final float MAX_SCREEN_TILES_Y = 14; // Maximum number of tiles vertically to display
    
    
    public static final float GRAVITY_EASY = 0.01f;
    public static final float GRAVITY_MEDIUM = 0.02f;
    public static final float GRAVITY_HARD = 0.03f;
    
    public static int BITMAP_TILE_PIXEL_SIZE;
    public static int SCREEN_PIXELS_X;
    public static int SCREEN_PIXELS_Y;
    public static int SCREEN_TILE_PIXEL_SIZE;
    public static int SCREEN_TILES_Y;
    public static float SCREEN_TILES_Y_EXACT;
    public static int SCREEN_VIEW_OFFSET_PIXELS_X; // Used for small gaps on the sides for certain screen sizes
    
    public static float SCORE_TEXT_X;
    public static float SCORE_TEXT_Y;
    public static float BONUS_TEXT_X;
    public static float BONUS_TEXT_Y;
    public static float FEED_TEXT_X;
    public static float FEED_TEXT_Y;
    public static float LEVEL_TEXT_X;
    public static float LEVEL_TEXT_Y;
    public static float FINAL_SCORE_TEXT_X;
    public static float FINAL_SCORE_TEXT_Y;
    public static float LEVEL_BANNER_TEXT_X;
    public static float LEVEL_BANNER_TEXT_Y;
    public static float LEVEL_NAME_TEXT_X;
    public static float LEVEL_NAME_TEXT_Y;
    
    public static float LIVES_START_X;
    public static float LIVES_START_Y;
    public static float LIVES_INCREMENT_X;
    
    public static int VERSION_FREE = 0;
    public static int VERSION_FULL = 1;
    
    public static int VERSION_ID = Constants.VERSION_FULL;
    
    /**
     * This enumeration references a Bitmap for a particular
     * graphic object.
     */
    public static enum BITMAP_REFERENCE {
        OBJECT_SET_1 (0, R.drawable.objects_set_1, true), // DO NOT CHANGE THIS VALUE
        SPLASH_SCREEN_PANEL_1 (4, R.drawable.splash_screen_panel_1, false), // DO NOT CHANGE THIS VALUE
        INTRO_PANEL_1 (5, R.drawable.intro_panel_1, false), // DO NOT CHANGE THIS VALUE
        INSTRUCTIONS_PANEL_1 (8, R.drawable.instructions_panel_1, false), // DO NOT CHANGE THIS VALUE
        INSTRUCTIONS_PANEL_2 (9, R.drawable.instructions_panel_2, false), // DO NOT CHANGE THIS VALUE
        SELECT_DIFFICULTY_PANEL (21, R.drawable.select_difficulty, false), // DO NOT CHANGE THIS VALUE
        GET_FULL_VERSION_PANEL (22, R.drawable.get_full_version, false), // DO NOT CHANGE THIS VALUE
        RATE_APPLICATION_PANEL (23, R.drawable.rate_application, false), // DO NOT CHANGE THIS VALUE
        INTRO_TEXT_1 (6, R.drawable.intro_text_1, false), // DO NOT CHANGE THIS VALUE
        INTRO_TEXT_2 (7, R.drawable.intro_text_2, false), // DO NOT CHANGE THIS VALUE
        GAME_COMPLETE_BLASTRO_1 (25, R.drawable.game_complete_1, false), // DO NOT CHANGE THIS VALUE
        GAME_COMPLETE_BLASTRO_2 (28, R.drawable.game_complete_2, false), // DO NOT CHANGE THIS VALUE
        GAME_COMPLETE_TEXT_PANEL (27, R.drawable.game_complete_text, false), // DO NOT CHANGE THIS VALUE
        GAME_FAILED_1 (26, R.drawable.game_failed_1, false), // DO NOT CHANGE THIS VALUE
        CHARACTER_SET_1 (10, R.drawable.character_set_1, true), // DO NOT CHANGE THIS VALUE
        BACKGROUND_1 (20, R.drawable.background_1, false),  // DO NOT CHANGE THIS VALUE
        BACKGROUND_COMMAND_CENTER (50, R.drawable.background_command_center, false),  // DO NOT CHANGE THIS VALUE
        LARGE_OBJECTS (30, R.drawable.large_objects_1, true),
        LARGE_OBJECTS_2 (31, R.drawable.large_objects_2, true),
        LARGE_OBJECTS_3 (32, R.drawable.large_objects_3, true);
        
        /**
         * The constructor takes the bitmap reference first and the resource ID second, the reverse
         * of the field order here. Swapping the arguments compiles silently.
         */
        public final int resourceReference;
        public final int bitmapReference;
        public final boolean sizeTilesIndividually;
        
        /**
         * Required for enumeration constructors.
         * 
         * @param _bitmapReference Bitmap reference
         * @param _resourceReference Resource ID
         * @param _sizeTilesIndividually true if tiles in this bitmap should be sized individually.
         *          Typically true for sprite sheets and false for panels.
         */
        private BITMAP_REFERENCE (int _bitmapReference, int _resourceReference, boolean _sizeTilesIndividually) {
            this.bitmapReference = _bitmapReference;
            this.resourceReference = _resourceReference;
            this.sizeTilesIndividually = _sizeTilesIndividually;
        }
    }
    
    /**
     * This method initializes the application with global
     * values.
     * 
     * @param baseView The underlying UI view to access information about the runtime display.
     */
    public static void initialize(View baseView) {
        
        // This requires a laid-out view at least 8 pixels wide. A narrower width gives a tile size
        // of 0, and the integer division for SCREEN_TILES_Y then throws ArithmeticException.
        calculateViewSize(baseView.getWidth(), baseView.getHeight());
        
        // This centres the width that calculateViewSize trimmed or narrowed. The integer division
        // happens before rounding, so an odd leftover loses a pixel. For example, width 483 gives
        // tile 60, width 480 and offset 1.
        SCREEN_VIEW_OFFSET_PIXELS_X = Math.round((baseView.getWidth() - Constants.SCREEN_PIXELS_X) / 2);
        
        // For example, a 60-pixel screen tile gives 22 * 60 / 64 = 20.625.
        HUD_FONT_SIZE = (Constants.HUD_BASE_FONT_SIZE * Constants.SCREEN_TILE_PIXEL_SIZE) / (float)Constants.TILE_PIXEL_SIZE;
        HUD_FONT_SIZE_HIGHLIGHT = (Constants.HUD_BASE_FONT_SIZE_HIGHLIGHT * Constants.SCREEN_TILE_PIXEL_SIZE) / (float)Constants.TILE_PIXEL_SIZE;
        HUD_FONT_SIZE_BANNER = (Constants.HUD_BASE_FONT_SIZE_TEXT_BANNER * Constants.SCREEN_TILE_PIXEL_SIZE) / (float)Constants.TILE_PIXEL_SIZE;
        HUD_FONT_SIZE_BANNER_STROKE = (Constants.HUD_BASE_FONT_SIZE_TEXT_BANNER_STROKE * Constants.SCREEN_TILE_PIXEL_SIZE) / (float)Constants.TILE_PIXEL_SIZE;
        
        SCORE_TEXT_X = 0.4f * Constants.SCREEN_TILE_PIXEL_SIZE;
        SCORE_TEXT_Y = 0.35f * Constants.SCREEN_TILE_PIXEL_SIZE;
        
        FEED_TEXT_X = SCORE_TEXT_X;
        FEED_TEXT_Y = (0.35f + 0.5f) * Constants.SCREEN_TILE_PIXEL_SIZE;
        
        BONUS_TEXT_X = SCORE_TEXT_X;
        BONUS_TEXT_Y = (0.35f + 1f) * Constants.SCREEN_TILE_PIXEL_SIZE;
        
        LEVEL_TEXT_X = SCORE_TEXT_X;
        LEVEL_TEXT_Y = (0.35f + 1.5f) * Constants.SCREEN_TILE_PIXEL_SIZE;
        
        FINAL_SCORE_TEXT_X = 4 * Constants.SCREEN_TILE_PIXEL_SIZE;
        FINAL_SCORE_TEXT_Y = 4.5f * Constants.SCREEN_TILE_PIXEL_SIZE;
        
        LEVEL_BANNER_TEXT_X = 4 * Constants.SCREEN_TILE_PIXEL_SIZE;
        LEVEL_BANNER_TEXT_Y = 4.5f * Constants.SCREEN_TILE_PIXEL_SIZE;
        
        LEVEL_NAME_TEXT_X = 4 * Constants.SCREEN_TILE_PIXEL_SIZE;
        LEVEL_NAME_TEXT_Y = 5.5f * Constants.SCREEN_TILE_PIXEL_SIZE;
        
        // Unlike the text positions, these are not multiplied by the tile pixel size. They start
        // at tile column 7 and step half a tile left.
        LIVES_START_X = Constants.SCREEN_TILES_X - 1;
        LIVES_START_Y = 0;
        LIVES_INCREMENT_X = -0.5f;
    }
    
    private static void calculateViewSize(int sizeX, int sizeY) {        
        
        SCREEN_PIXELS_X = sizeX;
        SCREEN_PIXELS_Y = sizeY;
        
        // Integer division drops the remainder, so the grid never overruns the view width.
        SCREEN_TILE_PIXEL_SIZE = SCREEN_PIXELS_X / Constants.SCREEN_TILES_X;
        
        // Adjust screen pixels to ensure no gap
        SCREEN_PIXELS_X = SCREEN_TILE_PIXEL_SIZE * Constants.SCREEN_TILES_X;
        
        // Bitmap tiles are capped at 64 pixels, so on large screens the on-screen tile exceeds the
        // bitmap tile.
        BITMAP_TILE_PIXEL_SIZE = Math.min(SCREEN_TILE_PIXEL_SIZE, Constants.TILE_PIXEL_SIZE);
        
        SCREEN_TILES_Y = SCREEN_PIXELS_Y / SCREEN_TILE_PIXEL_SIZE;
        
        // Re-calculate with actual tile size we'll use
        SCREEN_TILES_Y_EXACT = SCREEN_PIXELS_Y / (float)SCREEN_TILE_PIXEL_SIZE;
        
        // The recursive call recomputes every field, so the innermost call's values are the ones
        // that stand. For example, 480x640 gives tile 60 and 10.67 rows, which is under 12. The
        // tile becomes 640 / 12 = 53, the width 424, and the rows 12.07.
        if (SCREEN_TILES_Y_EXACT < MIN_SCREEN_TILES_Y) {
            // The screen is too big relative to X direction, need to adjust X
            
            // Match aspect ratio of baseline widescreen model
            int correctXPixelSize = (int)((float)SCREEN_PIXELS_Y / MIN_SCREEN_TILES_Y);
            int correctSCREEN_PIXELS_X = correctXPixelSize * SCREEN_TILES_X;
            
                       
            calculateViewSize(correctSCREEN_PIXELS_X, sizeY);
        } else if (SCREEN_TILES_Y_EXACT > MAX_SCREEN_TILES_Y) {
            // The screen is too big relative to Y direction, need to adjust Y
            
            // Match aspect ratio of baseline widescreen model
            int correctSCREEN_PIXELS_Y = (int)(SCREEN_TILE_PIXEL_SIZE * MAX_SCREEN_TILES_Y);
            
            // For example, 480x854 gives 14.23 rows. The height becomes 60 * 14 = 840, which
            // recurses to exactly 14 rows. Only the height value shrinks; no vertical offset is
            // set.
            calculateViewSize(sizeX, correctSCREEN_PIXELS_Y);
        }
    }
}
