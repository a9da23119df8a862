package com.britevo.game.blastro.chicken.state.impl;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.BitmapManager;

public class SplashScreenState extends AbstractSimplePanelState {
	
	/**
	 * Timeline in frames: fade in from 0 to 24, hold until 48, fade out from 48 to 72, then the
	 * main menu is added.
	 */
	public static final int FADE_IN_FRAME_COUNT = 24;
	public static final int DISPLAY_FRAME_COUNT = FADE_IN_FRAME_COUNT * 2;
	public static final int FADE_OUT_FRAME_COUNT = FADE_IN_FRAME_COUNT * 3;
	
	private int m_animationFrame = 0;
	private GameManager m_manager;
	
	public void start() {
		// The splash screen owns a temporary manager with map 0. It is made active before
		// super.start(), and pause() disposes of it.
		m_manager = new GameManager(GameManager.FLAG_NONE);
		GameGlobals.activeGameManager = m_manager;
		m_manager.loadGameMap(0);
		
		super.start();
	}
	
	@Override
	public void onTick(int playedFrameCount) {
		
		GameManager manager = GameGlobals.activeGameManager;
		GameGlobals.activeGameSurfaceView.processUIEventQueue();
		manager.eventManager.processEventQueue();
		
		int fadeAmount = 0;
		boolean screenNeedsUpdate = false;
		
		if(m_animationFrame <= FADE_IN_FRAME_COUNT) {
			screenNeedsUpdate = true;
			// Fade runs from 100 to 0: frame 0 gives 100, frame 12 gives 50, frame 24 gives 0.
			fadeAmount = (int)((FADE_IN_FRAME_COUNT - m_animationFrame) * (100f / FADE_IN_FRAME_COUNT));
		}
		else if(m_animationFrame >= DISPLAY_FRAME_COUNT) {
			if(m_animationFrame <= FADE_OUT_FRAME_COUNT) {
				screenNeedsUpdate = true;
				// Fade-out reuses FADE_IN_FRAME_COUNT as its length: frame 48 gives 0, frame 60
				// gives 50, frame 72 gives 100.
				fadeAmount = 100 - (int)((FADE_OUT_FRAME_COUNT - m_animationFrame) * (100f / FADE_IN_FRAME_COUNT));
			}
			else {
				//TODO: Don't create and start a new state directly within a currently active state
				//This will cause the stop() method for this state to be called before its current
				//onTick loop is finished, resulting in the possiblity of rendering to a disposed
				//bitmap. Probably need to modify FrameTimer to keep a discrete queue of objects 
				//to push onto its active objects list when the current onTick cycle has finished.
				FrameTimer.getInstance().addActiveState(new MainMenuState());
			}
		}
		
		if(screenNeedsUpdate) {
			manager.renderLargeObjects();
			// A zero fade skips the fade pass, so the hold frames between 25 and 47 are not
			// redrawn at all.
			if(fadeAmount > 0) {
				manager.fadeScreen(fadeAmount);
			}
			manager.updateScreen();
		}
		
		m_animationFrame++;
	}

	@Override
	public void pause(IState newState) {
		super.pause(newState);
		
		//Dispose of the temporary game map created for the splash screen
		m_manager.dispose();
		m_manager = null;
		BitmapManager.clearBitmapDefinitions();
	}

	@Override
	public boolean onBackButtonExit() {
		//Need special processing for the splash screen view to ignore back button exit
		//requests, because we will be automatically going back to the main menu
		return false;
	}

	@Override
	protected ILargeObject.LargeObjectType getLargeObjectType() {
		return ILargeObject.LargeObjectType.SPLASH_SCREEN_PANEL;
	}


}
