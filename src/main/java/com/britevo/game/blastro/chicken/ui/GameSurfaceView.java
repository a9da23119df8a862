/*
 * Hosts the game's drawing surface and ties its lifecycle to the frame timer and to a buffer of
 * touch input. A gesture detector feeds taps, flings and drags into a static buffer. The buffer
 * holds them until processUIEventQueue replays them, in order, to the registered listener. When
 * the surface appears, the timer is started with a splash state on first run; on later runs it is
 * resumed with a rebuilt or refreshed renderer. When the surface goes away, the timer is paused
 * and bitmap definitions and queued input are dropped. Setup and teardown both run while holding
 * the timer's lock.
 */
package com.britevo.game.blastro.chicken.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.impl.SplashScreenState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	// Private data
	private static UiEventStub m_uiEventStub = null;
	/**
	 * The detector reports to the buffer, never straight to the game listener.
	 */
	private GameGestureDetector m_gameGestureDetector;
	
	public GameSurfaceView(Context context) {
		super(context);
		init();
	}
	
	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public GameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		
		GameGlobals.activeGameSurfaceView = this;

		SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
		
		if (m_uiEventStub == null) {
			m_uiEventStub = new UiEventStub();
		}
		
		m_gameGestureDetector = new GameGestureDetector(this);
		m_gameGestureDetector.setTouchInputListener(m_uiEventStub);
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		// A size or format change runs the full creation path, so it goes through the same resize
		// check below.
		this.surfaceCreated(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		FrameTimer frameTimer = FrameTimer.getInstance();
		// surfaceDestroyed takes the same lock, so this setup never overlaps that cleanup.
		synchronized (frameTimer) {
			// Dimensions as they stood before Constants.initialize recomputes them from this view;
			// they are compared afterwards to detect a resize.
			int oldX = Constants.SCREEN_PIXELS_X;
			int oldY = Constants.SCREEN_PIXELS_Y;

			// Input buffered against the previous surface is discarded rather than replayed onto
			// the new one.
			m_uiEventStub.clearEventQueue();
			
			GameGlobals.activeGameSurfaceView = this;
			BitmapManager.clearBitmapDefinitions();
			
			Constants.initialize(this);

			// A timer that is not running means no game has started yet, so a renderer and the
			// splash state are created from scratch.
			if (!frameTimer.isRunning()) {
				
				createGameMapRenderer();
				
				// Create the initial state for the app
				frameTimer.addActiveState(new SplashScreenState());
			    
			    frameTimer.start();
				
			} else {

				// If the size of the screen changed, we want everything redrawn
				if (GameGlobals.activeGameManager != null) {
					boolean redrawEverything = false;
					// Example: rotating from 800x480 to 480x800 changes both values, so the
					// renderer is rebuilt and the whole screen is repainted.
					if (oldX != Constants.SCREEN_PIXELS_X ||
						oldY != Constants.SCREEN_PIXELS_Y) {
						redrawEverything = true;
					}
				
					if (redrawEverything || (GameGlobals.activeGameMapRenderer == null)) {
						createGameMapRenderer();
						// The renderer was recreated, so repopulate it with the entire screen
						// and queue a request to render the screen.
						GameGlobals.activeGameManager.renderEntireScreen( true );
						GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.RENDER_SCREEN_REQUESTED, this);
						
					} else {
						// Same size and an existing renderer: only the current screen is
						// refreshed.
						GameGlobals.activeGameManager.updateScreen();
					}
				}
				
				// Undoes the pause taken in surfaceDestroyed.
				frameTimer.resume();
			}
		}
	
	}

	/**
	 * Disposes of any previous renderer before the global is replaced, then initializes the new
	 * one.
	 */
	private void createGameMapRenderer() {
		
		if (GameGlobals.activeGameMapRenderer != null) {
			GameGlobals.activeGameMapRenderer.dispose();
		}
		GameGlobals.activeGameMapRenderer = new GameMapRenderer();
		GameGlobals.activeGameMapRenderer.initialize();
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		FrameTimer frameTimer = FrameTimer.getInstance();
		// The timer is paused before this thread waits for its lock.
		frameTimer.pause();
		
		synchronized (frameTimer) {
			
			m_uiEventStub.clearEventQueue();
			
			BitmapManager.clearBitmapDefinitions();
		}
		
	}

	/**
	 * Replacing the listener also drops any events queued for the previous one.
	 */
	public void setTouchInputListener(IUnmappedTouchInputListener listener) {
		m_uiEventStub.setInputListener(listener);
	}
	
	/**
	 * Events reach the listener only when this is called, and the queue is empty afterwards.
	 */
	public void processUIEventQueue() {
		m_uiEventStub.processEventQueue();
	}

	/**
	 * Buffers gesture callbacks as UiEvent records so they can be delivered later in one batch.
	 * All methods lock on the single static instance.
	 */
	private static class UiEventStub implements IUnmappedTouchInputListener {

		// Private data
		private IUnmappedTouchInputListener m_inputListener = null;
		/**
		 * The copy-on-write list lets delivery iterate a snapshot. An event added on the same
		 * thread during delivery does not break the loop, but the clear that follows removes it.
		 */
		private List<UiEvent> m_eventList = new CopyOnWriteArrayList<UiEvent>();
		
		public void setInputListener(IUnmappedTouchInputListener listener) {
			// Whenever we assign a new listener, we want to be sure any events
			// that occurred while the listener was previously assigned are cleared. 
			clearEventQueue();
			m_inputListener = listener;
		}
		
		public void clearEventQueue() {
			synchronized (m_uiEventStub) {		
				m_eventList.clear();
			}
		}
		
		public void processEventQueue() {
			
			synchronized (m_uiEventStub) {				
				// With no listener set, queued events are not delivered and are simply cleared
				// below.
				if (m_inputListener != null) {
					for (UiEvent event : m_eventList) {
						switch( event.type ) {
							case TAP:
								// The points array length depends on the type: TAP has 1 point,
								// FLING has 2 plus a velocity, DRAG has 3.
								m_inputListener.onTap(event.points[0]);
								break;
							case FLING:
								m_inputListener.onFling(event.points[0], event.points[1], event.floatData);
								break;
							case DRAG:
								m_inputListener.onDrag(event.points[0], event.points[1], event.points[2]);
								break;
						}
					}
				}
				
				m_eventList.clear();
			}
		}
		
		public void onTap(PointF point) {
			
			synchronized (m_uiEventStub) {		
				UiEvent uiEvent = new UiEvent();
				uiEvent.type = UiEventType.TAP;
				uiEvent.points = new PointF[1];
				uiEvent.points[0] = point;
				m_eventList.add(uiEvent);
			}			
		}

		public void onFling(PointF startPoint, PointF endPoint, float velocity) {
			
			synchronized (m_uiEventStub) {		
				UiEvent uiEvent = new UiEvent();
				uiEvent.type = UiEventType.FLING;
				uiEvent.points = new PointF[2];
				uiEvent.points[0] = startPoint;
				uiEvent.points[1] = endPoint;
				uiEvent.floatData = velocity;
				m_eventList.add(uiEvent);
			}
			
		}
		
		public void onDrag(PointF startPoint, PointF midPoint, PointF endPoint) {
			
			synchronized (m_uiEventStub) {		
					UiEvent uiEvent = new UiEvent();
					uiEvent.type = UiEventType.DRAG;
					uiEvent.points = new PointF[3];
					uiEvent.points[0] = startPoint;
					uiEvent.points[1] = midPoint;
					uiEvent.points[2] = endPoint;
					m_eventList.add(uiEvent);
			}
			
		}

		/**
		 * Always true, so every gesture type is buffered.
		 */
		public boolean processTouchEvent(UiEventType eventType) {
			// When we're buffering events, we don't care what type of event is being received; we capture all of it.
			return true;
		}
		
	}
	
	/**
	 * The number of points is set by the type; floatData is filled only for FLING.
	 */
	private static class UiEvent {
		public UiEventType type;
		
		public PointF[] points;
		public float floatData;
		
	}
	
}
