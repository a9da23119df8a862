package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.ui.BitmapManager;
import com.britevo.game.blastro.chicken.ui.UiEventType;

/**
 * Defines part of a state used when something is displayed on the touch screen.
 */
public abstract class AbstractSimplePanelState implements IState,
		IUnmappedTouchInputListener
{
	private GameManager m_gameManager;
	private LargeStaticObject m_activePanel = null;

	protected boolean m_screenNeedsUpdate = true;


	@Override
	public void start()
	{
		// The manager is captured here because stop clears it and resume restores it as the global
		// one.
		m_gameManager = GameGlobals.activeGameManager;

		GameGlobals.activeGameSurfaceView.setTouchInputListener( this );
		createPanel();
	}

	@Override
	public void stop()
	{
		GameGlobals.activeGameSurfaceView.setTouchInputListener( null );
		removePanel();

		// After stop, onTick and the panel methods would fail on the null manager until start runs
		// again.
		m_gameManager = null;
	}

	@Override
	public void resume( IState previousState )
	{
		// Another state may have changed the active game manager while this one was paused.
		GameGlobals.activeGameManager = m_gameManager;
		GameGlobals.activeGameSurfaceView.setTouchInputListener( this );
		createPanel();
	}

	@Override
	public void pause( IState newState )
	{
		GameGlobals.activeGameSurfaceView.setTouchInputListener( null );
		removePanel();
	}

	@Override
	public void onTick( int currentTick )
	{
		// Ticks redraw only the large objects, and only when m_screenNeedsUpdate is set.
		doRenderScreen( false );
	}

	/**
	 * Process pending events and redraw the screen if it needs an update.
	 *
	 * @param renderEntireScreen true to render the whole screen, false to render only the large objects
	 */
	protected void doRenderScreen(boolean renderEntireScreen)
	{
		GameGlobals.activeGameSurfaceView.processUIEventQueue();
		m_gameManager.eventManager.processEventQueue();

		// createPanel and removePanel set this flag, and subclasses can also set it to force a
		// redraw.
		if ( m_screenNeedsUpdate )
		{
			if ( renderEntireScreen )
			{
				m_gameManager.renderEntireScreen( false );
				renderAdditional();
			}
			else
			{
				m_gameManager.renderLargeObjects();
				renderAdditional();
			}
			m_gameManager.updateScreen();
			m_screenNeedsUpdate = false;
		}
	}

	protected void renderAdditional()
	{
	    // do nothing by default; override if something else needs to be rendered
	}

	@Override
	public boolean onBackButtonExit()
	{
		return true;
	}

	/**
	 * Display the simple panel. If one is already being displayed, it will
	 * be removed first.
	 */
	protected synchronized void createPanel()
	{
		// At most one panel exists; any earlier one is removed first.
		removePanel();

		m_activePanel = new LargeStaticObject( getLargeObjectType() );
		m_gameManager.eventManager.queueEvent( EventManager.Event.LARGE_OBJECT_ADDED, m_activePanel );

		m_screenNeedsUpdate = true;
		// The queue is processed at once so the panel is registered before the next render.
		m_gameManager.eventManager.processEventQueue();
	}

	/**
	 * Remove the panel that is currently being displayed, if any.
	 */
	protected synchronized void removePanel()
	{
		if ( m_activePanel != null )
		{
			// The bitmap definition is cleared before the removal event is queued.
			BitmapManager.clearBitmapDefinition( m_activePanel.getBitmapReference() );

			m_gameManager.eventManager.queueEvent( EventManager.Event.LARGE_OBJECT_REMOVED, m_activePanel );
			m_activePanel = null;

			m_gameManager.eventManager.processEventQueue();

			m_screenNeedsUpdate = true;
		}
	}

	/**
	 * Get the type of image to display on the simple panel.
	 */
	protected abstract ILargeObject.LargeObjectType getLargeObjectType();

	@Override
	public void onTap( PointF screenLocation )
	{
		// do nothing
	}

	@Override
	public void onFling( PointF startLocation, PointF endLocation, float velocity )
	{
		// do nothing
	}

	@Override
	public void onDrag( PointF startLocation, PointF previousLocation, PointF currentLocation )
	{
		// do nothing
	}

	/**
	 * Returning true consumes every touch while the panel is shown.
	 */
	@Override
	public boolean processTouchEvent(UiEventType uiEventType)
	{
		// do nothing - handled within this state
		return true;
	}
}
