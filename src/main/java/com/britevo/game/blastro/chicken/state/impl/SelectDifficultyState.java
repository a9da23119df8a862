/*
 * Shows the difficulty selection panel and turns taps on its tile-coordinate hotspots into either
 * a new game at that difficulty or a starting-level dialog. The render-request listener is
 * registered in start and removed in stop and pause, so redraw requests only arrive while the
 * panel is in front. When a state it launched returns, resume pops this state, which ends the
 * selection. The chosen starting level lives in GameGlobals and is drawn on every redraw.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.event.IEventListener;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.SelectLevelDialog;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

public class SelectDifficultyState extends AbstractSimplePanelState implements IEventListener {
	
	/**
	 * The entry with a null difficulty is the level-selection button that onTap handles
	 * separately; the row boundaries, such as 3.6 and 5, are shared by neighbouring hotspots.
	 */
	private HotspotData[] m_hotspotList = {
			new HotspotData(0, 2, 8, 3.6f, PlayerStats.Difficulty.EASY),
			new HotspotData(0, 3.6f, 8, 5, PlayerStats.Difficulty.MEDIUM),
			new HotspotData(0, 5, 8, 6.5f, PlayerStats.Difficulty.HARD),
			new HotspotData(0, 10, 8, 12, PlayerStats.Difficulty.SPEED_RUN),
			new HotspotData(5, 6.5f, 7, 7.8f, null)
	};

	@Override
	public void start() {
		super.start();
		GameGlobals.activeGameManager.eventManager.addEventListener(EventManager.Event.RENDER_SCREEN_REQUESTED, this);
	}

	@Override
	public void stop() {
		super.stop();
		GameGlobals.activeGameManager.eventManager.removeEventListener(EventManager.Event.RENDER_SCREEN_REQUESTED, this);
	}

	@Override
	public void pause(IState newState) {
		super.pause(newState);
		GameGlobals.activeGameManager.eventManager.removeEventListener(EventManager.Event.RENDER_SCREEN_REQUESTED, this);
	}

	@Override
	public void resume(IState previousState) {
		//Pop this state and return to the main menu state
		FrameTimer.getInstance().popActiveState();
	}
	
	@Override
	protected ILargeObject.LargeObjectType getLargeObjectType() {
		return ILargeObject.LargeObjectType.SELECT_DIFFICULTY_PANEL;
	}
	
	@Override
	public void onTick(int playedFrameCount) {
		doRenderScreen(true);
	}
	
	@Override
	protected void renderAdditional() {
		// Draws the current GameGlobals.startingLevel at tile position 3.6, 7.6, inside the
		// level-selection hotspot that spans 5 to 7 horizontally.
		GameGlobals.activeGameManager.renderTextAtTileLocation(Integer.toString(GameGlobals.startingLevel), 3.6f, 7.6f, 0.85f);
	}
	
	
	@Override
	public void onTap(PointF tapLocation) {
		HotspotData hotspotData = HotspotData.getContainedHotspot(m_hotspotList, tapLocation.x, tapLocation.y);
		if(hotspotData != null) {
			// The cast is needed because the hotspot location field also holds other kinds of
			// values in other hotspot lists.
			PlayerStats.Difficulty diff = (PlayerStats.Difficulty)hotspotData.location;
			
			//A hotspot without a difficulty opens the starting level selection
			if(diff == null) {
				PrimaryActivity.executeUiThreadTask(new Runnable() {
					public void run() {
						SelectLevelDialog dlg = new SelectLevelDialog(new SelectLevelDialog.ISelectLevelListener() {
							public void onLevelSelect(int selectedLevel) {
								GameGlobals.startingLevel = selectedLevel;
								// This runs from the dialog callback, so the level is redrawn on a
								// later tick instead of immediately.
								m_screenNeedsUpdate = true;
							}
						});
						dlg.show();
					}
				});
			}
			else {
				if(PreferenceUtil.displayIntroText()) {
					FrameTimer.getInstance().addActiveState(new IntroTextState1(diff));
				}
				else {
					FrameTimer.getInstance().addActiveState(new StartGameLauncherState(diff));
				}
			}
		}
	}

	@Override
	public void onEvent(EventManager.Event eventType, Object data) {
		if(eventType == EventManager.Event.RENDER_SCREEN_REQUESTED) {
			// The redraw happens on a later tick, when onTick renders the screen.
			m_screenNeedsUpdate = true;
		}	
	}

}
