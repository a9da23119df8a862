package com.britevo.game.blastro.chicken.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevo.game.blastro.chicken.PrimaryActivity;

public class PreferenceUtil {

	private static String PREFS_FILE_NAME = "BlastroChickenPrefs";
	
	/**
	 * Key strings identify stored values, so renaming one loses what was saved under the old name.
	 */
	private static String MUSIC_VOLUME_PREF = "musicVolume";
	private static String EFFECTS_VOLUME_PREF = "effectsVolume";
	private static String SUBMIT_SCORE_PREF = "submitScore";
	private static String DISPLAY_INTRO_PREF = "displayIntro";
	private static String ANTI_ALIAS_FULL_SCREEN = "antiAliasFullScreen";
	private static String VIEWED_INSTRUCTIONS_PREF = "viewedInstructions";
	private static String GAMES_PLAYED = "gamesPlayed";
	private static String HIGHEST_LEVEL = "highestLevel";
	
	/**
	 * Retrieves the game music volume
	 * 
	 * @return
	 */
	public static float getMusicVolume() {
		return getPrefs().getFloat(MUSIC_VOLUME_PREF, 0.75f);
	}
	
	/**
	 * Sets the game music volume
	 * 
	 * @param volume
	 */
	public static void setMusicVolume(float volume) {
		getPrefs().edit().putFloat(MUSIC_VOLUME_PREF, volume).commit();
	}
	
	/**
	 * Retrieves the game effects volume
	 * 
	 * @return
	 */
	public static float getEffectsVolume() {
		return getPrefs().getFloat(EFFECTS_VOLUME_PREF, 1f);
	}
	
	/**
	 * Sets the game effects volume
	 * 
	 * @param volume
	 */
	public static void setEffectsVolume(float volume) {
		getPrefs().edit().putFloat(EFFECTS_VOLUME_PREF, volume).commit();
	}
	
	/**
	 * Retrieves the flag indicating whether we should display prompts asking the user to submit score on losing the game
	 * 
	 * @return
	 */
	public static boolean promptToSubmitScore() {
		return getPrefs().getBoolean(SUBMIT_SCORE_PREF, true);
	}
	
	/**
	 * Sets the flag indicating whether we should display prompts asking the user to submit score on losing the game
	 * 
	 * @param submit
	 */
	public static void setPromptToSubmitScore(boolean submit) {
		getPrefs().edit().putBoolean(SUBMIT_SCORE_PREF, submit).commit();
	}	
	
	/**
	 * Retrieves the flag indicating whether we should display intro text to the user
	 * 
	 * @return
	 */
	public static boolean displayIntroText() {
		return getPrefs().getBoolean(DISPLAY_INTRO_PREF, true);
	}
	
	/**
	 * Sets the flag indicating whether we should display intro text to the user
	 * 
	 * @param displayIntro
	 */
	public static void setDisplayIntroText(boolean displayIntro) {
		getPrefs().edit().putBoolean(DISPLAY_INTRO_PREF, displayIntro).commit();
	}
	
	/**
	 * Sets the flag on whether the game should anti-alias itself into a full-screen display
	 * 
	 * @param antiAlias
	 */
	public static void setAntiAliasFullScreen(boolean antiAlias) {
		getPrefs().edit().putBoolean(ANTI_ALIAS_FULL_SCREEN, antiAlias).commit();
	}	
	
	/**
	 * @return the flag on whether the game should anti-alias itself into a full-screen display
	 */
	public static boolean antiAliasFullScreen() {
		return getPrefs().getBoolean(ANTI_ALIAS_FULL_SCREEN, true);
	}
	
	/**
	 * @return the flag whether the user has viewed the instructions
	 */
	public static boolean hasViewedInstructions() {
		return getPrefs().getBoolean(VIEWED_INSTRUCTIONS_PREF, false);
	}
	
	/**
	 * @param viewedInstructions flag whether the user has viewed the instructions
	 */
	public static void setViewedInstructions(boolean viewedInstructions) {
		getPrefs().edit().putBoolean(VIEWED_INSTRUCTIONS_PREF, viewedInstructions).commit();
	}
	
	/**
	 * @return the number of games the user has played
	 */
	public static int getGamesPlayed() {
		// Defaults to 3 when nothing has been stored, so the first increment stores 4.
		return getPrefs().getInt(GAMES_PLAYED, 3);
	}
	
	/**
	 * Increments the games played counter
	 */
	public static void incrementGamesPlayed() {
		// Read and write are separate steps, so concurrent calls can lose a count.
		int gamesPlayed = getGamesPlayed();
		// commit() writes to storage synchronously before returning, so each setter blocks the
		// calling thread.
		getPrefs().edit().putInt(GAMES_PLAYED, ++gamesPlayed).commit();
	}
	
	/**
	 * @return the highest level achieved by this user
	 */
	public static int getHighestLevel() {
		int level = getPrefs().getInt(HIGHEST_LEVEL, 1);
		
		// Stored values below 1 are reported as 1, so a level of 0 or less never escapes.
		return level < 1 ? 1 : level; 
	}
	
	/**
	 * Sets the highest level the user has achieved
	 * 
	 * @param level
	 */
	public static void setHighestLevel(int level) {
		int currentHighestLevel = getHighestLevel();
		
		// Only raises the stored level; an equal or lower level leaves it unchanged.
		if(level > currentHighestLevel) {
			getPrefs().edit().putInt(HIGHEST_LEVEL, level).commit();
		}
	}
	
	/**
	 * Retrieves the preference object
	 * 
	 * @return
	 */
	private static SharedPreferences getPrefs() {
		// Requires PrimaryActivity.getInstance() to return a live instance before any preference
		// is read or written.
		return PrimaryActivity.getInstance().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	
	
}
