/*
 * Static references to the current game manager, renderer, surface view and player stats, plus the
 * starting level (default 1), shared across the game.
 */
package com.britevo.game.blastro.chicken.game;

import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.ui.GameMapRenderer;
import com.britevo.game.blastro.chicken.ui.GameSurfaceView;

public class GameGlobals {
   public static GameManager activeGameManager;
   public static GameMapRenderer activeGameMapRenderer;
   public static GameSurfaceView activeGameSurfaceView;
   public static PlayerStats playerStats;
   public static int startingLevel = 1;
}
