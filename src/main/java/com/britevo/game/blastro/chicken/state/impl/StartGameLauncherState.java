package com.britevo.game.blastro.chicken.state.impl;

import android.content.DialogInterface;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.SimpleYesNoDialog;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

/**
 * This state stays on the stack for a whole session. resume() decides the next step from which
 * state just returned.
 */
public class StartGameLauncherState implements IState, DialogInterface.OnClickListener {
	private static final int FULL_VERSION_PROMPT_COUNT = 5;
	
	private final PlayerStats.Difficulty m_difficulty;
	
	private GameManager m_manager;
	
	public StartGameLauncherState(PlayerStats.Difficulty difficulty) {
		m_difficulty = difficulty;
	}
	
	@Override
	public void start() {
		m_manager = GameGlobals.activeGameManager;
		
		// Each launch starts from fresh stats carrying the chosen difficulty.
		GameGlobals.playerStats = new PlayerStats();
		GameGlobals.playerStats.difficulty = m_difficulty;
		
		boolean viewedInstructions = PreferenceUtil.hasViewedInstructions();
		if(!viewedInstructions) {
			String message = "This is your first time playing!\n\nDo you want to read the instructions first?\n\nIt's probably a good idea.";
			
			// With the dialog shown, no state is added here. onClick() picks the next step.
			SimpleYesNoDialog dlg = new SimpleYesNoDialog(message, this);
			dlg.show();
		}
		else {
			this.transitionToGameState();
		}
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void pause(IState newState) {
		
	}

	@Override
	public void resume(IState previousState) {
		//Restore the reference to the game manager whose screen called this
		//state as the active game manager may have changed
		GameGlobals.activeGameManager = m_manager;
		
		boolean processEndOfGameState = false;
		// The instructions return here when done. The game then starts without asking again.
		if(previousState instanceof InstructionsState1 || previousState instanceof InstructionsState2) {
			//Instructions have been read, so start the game
			this.transitionToGameState();
		}
		else if(previousState instanceof GameState) {
			//The game state has been popped, meaning that either the game is being exited, or a dialog
			//needs to be displayed after the game has ended.
			int playerLevel = GameGlobals.playerStats.level;
			
			//Have we met the criteria to display a dialog box prompting the user to purchase the full version?

			PreferenceUtil.incrementGamesPlayed();
			
			boolean displayGetFullVersionPrompt = false;
			if(Constants.VERSION_ID != Constants.VERSION_FULL) {
				// The count is checked after the increment, so the prompt shows on games 5, 10, 15
				// and so on.
				if(PreferenceUtil.getGamesPlayed() % FULL_VERSION_PROMPT_COUNT == 0) {
					displayGetFullVersionPrompt = true;
				}
				
				//If the player has gone through all 13 levels, show them the dialog
				//and mark the highest level reached as 12
				boolean winGame = (GameGlobals.playerStats.level == 13);
				if(winGame) {
					displayGetFullVersionPrompt = true;
					playerLevel = 12;
				}
			}
			// The highest level is saved after every game. A full run through all 13 levels is
			// stored as 12.
			PreferenceUtil.setHighestLevel(playerLevel);
			
			if(displayGetFullVersionPrompt) {
				// Below 10 games the rating prompt is shown, otherwise the full version prompt. So
				// game 5 or an early win asks for a rating.
				if(PreferenceUtil.getGamesPlayed() < 10) {
					FrameTimer.getInstance().addActiveState(new RateApplicationState());
				}
				else {
					FrameTimer.getInstance().addActiveState(new GetFullVersionState());
				}
			}
			else {
				processEndOfGameState = true;
			}
		}
		else if(previousState instanceof GetFullVersionState || previousState instanceof RateApplicationState) {
			// Returning from either prompt continues with the normal end-of-game handling.
			processEndOfGameState = true;
		}
		
		if(processEndOfGameState) {
			PlayerStats stats = GameGlobals.playerStats;
			// Only TRY_AGAIN replays, with stats reset. Every other action stops the music and
			// returns to the menu.
			switch(stats.endGameAction) {
				case TRY_AGAIN:	
					stats.resetGameStats();
					this.transitionToGameState();
					break;
					
				default:
					//Return to main menu
					SoundManager.playMusic(SoundManager.Music.NONE);
					FrameTimer.getInstance().popActiveState();
					break;
			}
		}
	}

	@Override
	public void onTick(int playedFrameCount) {
		//This state will stick around while the game state is running and 
		//finish in its resume() event when the game is over.
		
	}

	@Override
	public boolean onBackButtonExit() {
		//Need to handle back button requests ourselves
		return false;
	}
	
	/**
	 * Called when the user clicks 'yes' or 'no' from the introductory dialog
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Button values other than yes or no are ignored.
		switch(which) {
			case DialogInterface.BUTTON_POSITIVE:
				this.transitionToInstructionsState();
				break;
				
			case DialogInterface.BUTTON_NEGATIVE:
				// Declining marks the instructions as viewed so the first-time prompt does not
				// come back. Accepting does not set it here.
				PreferenceUtil.setViewedInstructions(true);
				this.transitionToGameState();
				break;
		}
	}


	private void transitionToGameState() {
		//Add the game state
		if(m_difficulty != PlayerStats.Difficulty.SPEED_RUN) {
			GameGlobals.playerStats.level = GameGlobals.startingLevel;
		}
		else{
			GameGlobals.playerStats.level = 1;
		}
		SoundManager.playMusic(SoundManager.Music.GAME);
		FrameTimer.getInstance().addActiveState(new GameState());
	}

	private void transitionToInstructionsState() {
		FrameTimer.getInstance().addActiveState(new InstructionsState1());
	}

}
