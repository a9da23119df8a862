package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.score.ScoreSubmitter;
import com.britevo.game.blastro.chicken.score.processor.IScoreSubmitListener;
import com.britevo.game.blastro.chicken.score.processor.SubmitScoreCompleteDialog;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.UiEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns a temporary GameManager with map 0 while it is on the stack. The previous manager is
 * restored in stop().
 */
public class SubmitScorePromptState implements IState, IUnmappedTouchInputListener, IScoreSubmitListener {
	
	private GameManager m_manager = null;
	private GameManager m_oldManager = null;
	private boolean m_screenNeedsUpdate = true;
	private List<LargeStaticObject> m_objectList = new ArrayList<LargeStaticObject>();

	@Override
	public void start() {
		// Keep the caller's manager before replacing it, so stop() can put it back.
		m_oldManager = GameGlobals.activeGameManager;
		ScoreSubmitter.resetProcessingFlag();
		m_manager = new GameManager(GameManager.FLAG_NONE);
		GameGlobals.activeGameManager = m_manager;
		m_manager.loadGameMap(0);
		m_screenNeedsUpdate = true;
		
		// The touch listener is set only while this state is shown. It is cleared on pause, stop
		// and tap, and restored on resume or a failed submit.
		GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
		
		addPanels();
	}

	@Override
	public void stop() {
		removePanels();
		m_screenNeedsUpdate = false;
		// removePanels() reaches this state's manager through GameGlobals. It must run before
		// dispose() and before the old manager is restored.
		m_manager.dispose();
		m_manager = null;
		
		GameGlobals.activeGameManager = m_oldManager;
		
		//Remove the score submit listener in the Scoreloop singleton
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
		
		GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
	}

	@Override
	public void pause(IState newState) {
		// The manager is kept on pause. resume() makes it active again.
		m_screenNeedsUpdate = false;
		GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
		removePanels();
	}

	@Override
	public void resume(IState previousState) {
		//Restore the reference to this state's game manager
		//as the active game manager may have changed
		GameGlobals.activeGameManager = m_manager;
		
		m_screenNeedsUpdate = true;
		GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
		addPanels();
	}

	@Override
	public void onTick(int playedFrameCount) {
		GameManager manager = GameGlobals.activeGameManager;
		
		manager.eventManager.processEventQueue();
		GameGlobals.activeGameSurfaceView.processUIEventQueue();
		
		//Render the background and final score text
		if(m_screenNeedsUpdate) {
			// Drawn only when flagged, then the flag is cleared, so an unchanged screen is not
			// redrawn each tick.
			String scoreText = this.generateFinalScoreText();
			
			manager.renderEntireScreen(false);
			manager.renderText(scoreText, Constants.FINAL_SCORE_TEXT_X, Constants.FINAL_SCORE_TEXT_Y);
			
			manager.updateScreen();
			m_screenNeedsUpdate = false;
		}
	}

	@Override
	public boolean onBackButtonExit() {
		//Don't allow the back button to exit out of this state
		return false;
	}

	/**
	 * Adds the background image(s) and any additional visual elements to the UI
	 */
	private synchronized void addPanels() {
		m_screenNeedsUpdate = true;
		
		if(!m_objectList.isEmpty()) {
			//If the list isn't empty, then these panels have already been added, 
			//so remove them before adding them again
			this.removePanels();
		}
		
		ILargeObject.LargeObjectType[] types = new ILargeObject.LargeObjectType[]{
				ILargeObject.LargeObjectType.SUBMIT_SCORE_IMAGE,
				ILargeObject.LargeObjectType.YES_NO_PROMPT_IMAGE,
				ILargeObject.LargeObjectType.FINAL_SCORE_IMAGE
		};
		
		EventManager manager = GameGlobals.activeGameManager.eventManager;
		for(ILargeObject.LargeObjectType type : types) {
			LargeStaticObject object = new LargeStaticObject(type);
			// Events are queued and flushed at the end of the method. The panels are therefore in
			// place before the next tick.
			manager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED, object);
			m_objectList.add(object);
		}
		
		//Process the UI events immediately
		manager.processEventQueue();
	}
	
	/**
	 * Removes any visual elements from the UI
	 */
	private synchronized void removePanels() {
		m_screenNeedsUpdate = true;
		
		EventManager manager = GameGlobals.activeGameManager.eventManager;
		for(LargeStaticObject object : m_objectList) {
			manager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, object);
		}
		m_objectList.clear();
		
		//Process the UI events immediately
		manager.processEventQueue();
	}
	
	/**
	 * Generates the final score text: the played time for speed runs, otherwise the player's score
	 * 
	 * @return The final score text
	 */
	private String generateFinalScoreText() {
		String scoreText = null;
		
		switch(GameGlobals.playerStats.difficulty) {
			case SPEED_RUN:
				int playedFrameCount = GameGlobals.playerStats.total_frame_count;
				// Counts 24 frames per second: 1500 frames give 62 s, shown as "1m 02s".
				int playedSeconds = playedFrameCount / Constants.FRAMES_PER_SECOND;
				int minutes = playedSeconds / 60;
				int seconds = playedSeconds % 60;
				scoreText = minutes + "m " + (seconds < 10 ? "0" : "") + seconds + "s";
				break;
				
			default:
				scoreText = String.valueOf(GameGlobals.playerStats.score);
				break;
					
		}
		
		return scoreText;
	}
	

	@Override
	public void onTap(PointF tapLocation) {
		HotspotData hotspot = HotspotData.getContainedHotspot(YesNoPromptHotspotList.hotspotList, tapLocation.x, tapLocation.y);
		if(hotspot != null) {
			// The listener is cleared first, so further taps are ignored while a submit or the pop
			// is in progress.
			GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
			switch((YesNoPromptHotspotList.Location)hotspot.location) {
				case YES:
					ScoreSubmitter.submitScore(this);
					break;

				case NO:
					//Just return to the main menu
					FrameTimer.getInstance().popActiveState();
					
					break;
			}
		}
	}
	
	@Override
	public void onFling(PointF startPoint, PointF endPoint, float velocity) {
		//No processing
	}

	@Override
	public void onDrag(PointF startPoint, PointF midPoint, PointF endPoint) {
		//No processing
	}

	@Override
	public boolean processTouchEvent(UiEventType eventType) {
		//No processing
		return true;
	}

	@Override
	public void onScoreSubmit(Result resultCode) {
		// On success the dialog is shown on the UI thread and this state is popped. On failure
		// only touch input is restored, so the player can tap again.
		if(resultCode == Result.SUCCESS) {
			PrimaryActivity.executeUiThreadTask(new Runnable() {
				public void run() {
					SubmitScoreCompleteDialog dlg = new SubmitScoreCompleteDialog(PrimaryActivity.getInstance());
					dlg.show();
				}
			});
			//Pop this state
			FrameTimer.getInstance().popActiveState();
		}
		else {
			//Attach this state back as the touch input listener if the score wasn't submitted successfully
			GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
		}
		
		
	}


}
