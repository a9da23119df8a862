package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.BitmapManager;
import com.britevo.game.blastro.chicken.ui.UiEventType;

/**
 * Main menu system.
 * 
 */
public class MainMenuState implements IState, IUnmappedTouchInputListener {

  // States
  private static enum Location {
    START_GAME,
    HIGH_SCORE,
    INSTRUCTIONS,
    OPTIONS,
  }

  /**
   * Number of steps passed to the screen fader. The transition happens on the tick the fade
   * reports complete.
   */
  private static final int FADE_STEPS = 8;

  private GameManager m_manager;
  /**
   * Matched against the raw tap coordinates in onTap; a tap outside all four areas is ignored.
   */
  private HotspotData[] m_hotspotList =
      new HotspotData[] {
      new HotspotData(6.0f, 10.5f,  8.0f,  12.0f, Location.OPTIONS),  // Button #1 - Options
      new HotspotData(  0f,  6.0f,  8.0f,  7.8f, Location.START_GAME),  // Button #2 - Start game
      new HotspotData(  0f,  7.8f,  8.0f,  9.0f, Location.INSTRUCTIONS),  // Button #3 - Instructions
      new HotspotData(  0f,  9.0f,  8.0f, 10.5f, Location.HIGH_SCORE),  // Button #4 - High scores
  };
  
  private boolean m_screenNeedsUpdate = true;
  private LargeStaticObject m_activePanel = null;
  /**
   * Non-null from the accepted tap until transitionState runs. While it is set, further taps are
   * dropped and the fade runs each tick.
   */
  private Location m_transitionState = null;
  private ScreenFader m_fader = null;
  
  @Override
  public void start() {
    // The new manager is made the global active one, so code reading GameGlobals.activeGameManager
    // reaches this menu's map and events.
    m_manager = new GameManager(GameManager.FLAG_NONE);
    GameGlobals.activeGameManager = m_manager;

    // Load the map
    m_manager.loadGameMap(0);
    
    // Show the main menu panel
    createMainMenuPanel();
    
    // Start listening for screen events
    GameGlobals.activeGameSurfaceView.setTouchInputListener(this);

    // Allow ads to be displayed
    PrimaryActivity.showAd(true);
  }
  
  @Override
  public void stop() {
    // Remove the main menu panel
    removeMainMenuPanel();

    // The panel is removed through m_manager's event queue, so that removal must come before
    // dispose and before clearing m_manager.
    m_manager.dispose();
    m_manager = null;
        
    // Stop listening for screen events
    GameGlobals.activeGameSurfaceView.setTouchInputListener(null);

    // No surface active
    GameGlobals.activeGameManager = null;
  }
  
  /**
   * The state that ran on top may have replaced both the listener and the active manager, so both
   * are restored here.
   */
  @Override
  public void resume(IState previousState) {
    
    // Start listening for screen events
    GameGlobals.activeGameSurfaceView.setTouchInputListener(this);

    // Set active surface
    GameGlobals.activeGameManager = m_manager;
    
    // Rerender the screen when next tick occurs
    createMainMenuPanel();
  }
  
  @Override
  public void pause(IState newState) {
    // Stop listening for screen events
    GameGlobals.activeGameSurfaceView.setTouchInputListener(null);

    // The panel is removed while paused and rebuilt in resume.
    removeMainMenuPanel();
  }
  
  @Override
  public void onTick(int frame) {
    
    // Poll for any events from the UI thread
    GameGlobals.activeGameSurfaceView.processUIEventQueue();
    
    // Process queued game events
    m_manager.eventManager.processEventQueue();
    
    // Fade the screen
    if (m_transitionState != null) {
      // The fader is created on the first tick after a tap and dropped once complete.
      if (m_fader == null) {
        m_fader = new ScreenFader(FADE_STEPS, false);
      }
      
      // transitionState clears m_transitionState, so no new fader is started on the following
      // tick.
      if (m_fader.fadeComplete()) {
        m_fader = null;
        transitionState();
      }
      else {
        // Render large objects
        m_manager.renderLargeObjects();
        
        m_fader.fadeFromFullContrast();
      }
    }

    // Update the screen
    if (m_screenNeedsUpdate) {
      m_manager.renderEntireScreen(true);
      m_screenNeedsUpdate = false;
    }
  }
  
  private void transitionState() {
    
    IState destinationState;
    
    // Determine next state to transition to
    switch (m_transitionState) {
    case START_GAME:
      destinationState = new SelectDifficultyState();
      break;
    case HIGH_SCORE:
      destinationState = new HighscoreState();
      break;
    case INSTRUCTIONS:
      destinationState = new InstructionsState1();
      break;
    case OPTIONS:
      destinationState = new OptionsState();
      break;
    default:
      // A Location value without a case here fails with this exception at the first transition to
      // it.
      throw new IllegalStateException("Invalid destination state " + m_transitionState);
    }
    
    // Indicate transition state is complete to prevent duplicate calls to transition
    m_transitionState = null;
    
    // Proceed to next state
    FrameTimer.getInstance().addActiveState(destinationState);
    
    // Bitmap definitions are cleared only after the next state has been queued with the frame
    // timer.
    BitmapManager.clearBitmapDefinitions();
  }

  /* (non-Javadoc)
   * @see com.britevo.game.blastro.chicken.state.IState#onBackButtonExit()
   */
  @Override
  public boolean onBackButtonExit() {
    // Engine should not proceed with exit, instead minimize the activity
    PrimaryActivity.suspendActivity();
    // Returning false keeps the engine running; the activity is only suspended.
    return false;
  }

  /**
   * The old panel's removal is processed immediately, before the new panel is queued.
   */
  private void createMainMenuPanel() {
    // Remove any existing panel
    removeMainMenuPanel();
    
    m_activePanel = new LargeStaticObject(ILargeObject.LargeObjectType.MAIN_MENU_PANEL);
    m_manager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED, m_activePanel);
    
    // Rerender the screen when next tick occurs
    m_screenNeedsUpdate = true;
    // Processing now adds the panel before the next tick's full redraw.
    m_manager.eventManager.processEventQueue();
  }
  
  private void removeMainMenuPanel() {
    if (m_activePanel != null) {
      EventManager eventManager = m_manager.eventManager;
      eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, m_activePanel);
      eventManager.processEventQueue();
    }
  }  
  
  /* (non-Javadoc)
   * @see com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener#onTap(android.graphics.PointF)
   */
  @Override
  public void onTap(PointF screenCoordinates) {
    
    // Only process a single event
    if (m_transitionState != null)
      return;
    
    // Determine which hotspot was selected
    HotspotData selectedHotspot = 
        HotspotData.getContainedHotspot(
            m_hotspotList, 
            screenCoordinates.x, 
            screenCoordinates.y);
    
    // A tap that lands in no hotspot leaves the menu idle.
    if (selectedHotspot != null) {
      // Indicate a state transition needs to happen
      m_transitionState = (Location)selectedHotspot.location;
    }
  }

  /* (non-Javadoc)
   * @see com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener#onFling(android.graphics.PointF, android.graphics.PointF, float)
   */
  @Override
  public void onFling(PointF startPoint, PointF endPoint, float velocity) {
    // Nothing to do here for the menu system
  }

  /* (non-Javadoc)
   * @see com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener#onDrag(android.graphics.PointF, android.graphics.PointF, android.graphics.PointF)
   */
  @Override
  public void onDrag(PointF startPoint, PointF pathStartPoint, PointF pathEndPoint) {
      // Nothing to do here for the menu system
  }

  /* (non-Javadoc)
   * @see com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener#processTouchEvent(com.britevo.game.blastro.chicken.ui.UiEventType)
   */
  @Override
  public boolean processTouchEvent(UiEventType eventType) {
    // Always report the touch event as handled
    return true;
  }
}
