/*
 * Tracks one player's progress through a game: score, lives, level, remaining feed and frame
 * counts. resetGameStats starts a new game and then calls resetLevelStats, which derives the
 * level's feed from the current level.
 */
package com.britevo.game.blastro.chicken.game.stats;

import com.britevo.game.blastro.chicken.Constants;

public class PlayerStats {

	// Various constants that cannot just be changed on a whim
	public static final int FEED_REMOVED_PER_LEVEL = 10;
	public static final int MINIMUM_FEED_PER_LEVEL = 20; // Ensure the player can clear the level
	public static final int BONUS_SECONDS = 30; // How long you get to cash in on each level
	public static final int FEED_WARNING_AMOUNT = 10;
	
	public static enum Difficulty {
		EASY, MEDIUM, HARD, SPEED_RUN;
	}

	public static enum EndGameAction {
		QUIT, TRY_AGAIN;
	}

	public Difficulty difficulty = Difficulty.MEDIUM;
	public EndGameAction endGameAction = EndGameAction.QUIT;
	public int feed;
	public int level;
	public int score;
	public int total_frame_count;
	public int lives;
	public int frame_count;

	public PlayerStats() {
		resetGameStats();
	}

	/**
	 * The level must be set before resetLevelStats runs, because the starting feed is computed
	 * from it.
	 */
	public void resetGameStats() {
		score = 0;
		lives = 2;
		level = 1;
		frame_count = 0;
		total_frame_count = 0;
		endGameAction = EndGameAction.QUIT;
		resetLevelStats();
	}

	public void resetLevelStats() {
		frame_count = 0;
		// Feed falls by 10 per level with a floor of 20: level 1 gives 90, level 8 gives 20, and
		// level 9 would give 10 but is raised to 20.
		feed = 100 - (level * FEED_REMOVED_PER_LEVEL);
		if(feed < MINIMUM_FEED_PER_LEVEL) {
			feed = MINIMUM_FEED_PER_LEVEL;
		}
	}

	public int getBonusSeconds() {
		// Integer division counts only whole seconds elapsed; the result is clamped to 0 once 30
		// seconds have passed.
		int timeLeft = BONUS_SECONDS - (frame_count / Constants.FRAMES_PER_SECOND);
		return timeLeft > 0 ? timeLeft : 0;
	}

	public float getBonusMultiplier() {
		// Level 3 gives about 0.95, which is raised to 1; level 4 gives about 1.27.
		float mult = level / (float) Math.PI;
		return mult < 1 ? 1 : mult;
	}

	public void subtractBonusSeconds(int bonusSeconds) {
		// Adds frames rather than removing seconds, so the remaining bonus time reported by
		// getBonusSeconds drops by the given amount.
		this.frame_count += (bonusSeconds * Constants.FRAMES_PER_SECOND);
	}
	
	public void subtractFeed(int amount) {
		this.feed -= amount;
		if(this.feed < 0) {
			feed = 0;
		}
	}
}
