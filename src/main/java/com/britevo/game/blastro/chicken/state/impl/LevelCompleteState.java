/*
 * Plays the end-of-level sequence frame by frame through the shared game manager, then waits for a
 * tap. On even ticks it steps a counter through several phases. First it adds one text tile per
 * step near the character, then it holds, then it shows a banner. After that it turns leftover
 * feed and bonus seconds into score three units at a time, fades the screen, and flashes a tap
 * prompt. A tap counts only once the prompt exists, and it pops the state. Stop then credits
 * anything still left, removes the text, banner and prompt, and queues the character's exit.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.CustomStaticCharacter;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.character.impl.PrimaryCharacter;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.GameMapRenderer;
import com.britevo.game.blastro.chicken.ui.UiEventType;

public class LevelCompleteState implements IState, IUnmappedTouchInputListener
{
	// 
	// ===============================================================================================
	// CONSTANTS
	// ---------
	
	private static final int FADE_STEP_AMOUNT = 15;
    /**
     * Number of fade steps. With a step of 15, the screen fades by 120 in total.
     */
    private static final int FADE_LENGTH      = 8;
    /**
     * Value of m_levelCompletedBannerFade at which fading starts. Steps 1 to 17 only refresh the
     * screen.
     */
    private static final int FADE_PAUSE       = 18;
    /**
     * The text tile index is this plus the animation step, giving tiles 20 to 27 for steps 0 to 7.
     */
    private static final int LANDED_TEXT_START_TILE = 20; 
    
    
	// 
	// ===============================================================================================
	// PRIVATE MEMBERS
	// ---------------
	
    private ILargeObject       m_levelCompletedBanner;
    /**
     * Stays null until the fade has finished. onTap uses a non-null value as the sign that a tap
     * may end the state.
     */
    private TapToContinueFlasher m_tapToContinueFlasher;
    private PrimaryCharacter    m_primaryCharacter;
    /**
     * Advances only on even ticks, so each phase step takes two ticks.
     */
    private int                m_animationFrame;
    /**
     * Counts steps spent in the final phase, once both feed and bonus seconds have run out.
     */
    private int                m_levelCompletedBannerFade;
    /**
     * Makes sure the sound plays once, on the first step, and is not repeated on each tile.
     */
    private boolean            m_playedBacockSound;

    
	// 
	// ===============================================================================================
	// CONSTRUCTORS
	// ------------

	
	/**
	 * Constructor
	 */
    public LevelCompleteState(final PrimaryCharacter _primaryCharacter)
    {
        this.m_levelCompletedBanner       = null;
        this.m_tapToContinueFlasher       = null;
        this.m_playedBacockSound          = false;
        this.m_animationFrame             = 0;
        this.m_levelCompletedBannerFade   = 0;
        // The character is kept both to place the text relative to it and to queue its exit in
        // stop.
        this.m_primaryCharacter           = _primaryCharacter;
    }

    
	// 
	// ===============================================================================================
	// METHODS : Stopping + Resuming
	// -------
	
    @Override
	public void start()
    {
    	// Touch goes to this state while it is active.
    	GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
	}
    

	@Override
    public void stop()
    {
    	// The listener is detached before cleanup, so no tap reaches the state during teardown.
    	GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
    	
        // Credits and cleanup run here on stop, not on the tap, so they also happen when the state
        // ends another way.
        this.processStateComplete();
    }


    @Override
    public void resume(final IState _previousState)
    {
    	GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
    }


    @Override
    public void pause(final IState _newState)
    {
    	// Input is dropped while another state is on top and restored in resume.
    	GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
    }
    
    
	// 
	// ===============================================================================================
	// METHODS : Render loop
	// -------

    @Override
    public void onTick(final int _frame)
    {
    	GameManager gameManager = GameGlobals.activeGameManager;

        // Both queues are processed on every tick, odd ones included, so input and events do not
        // wait for the animation cadence.
        GameGlobals.activeGameSurfaceView.processUIEventQueue();
        gameManager.eventManager.processEventQueue();
        
        // Every other frame...
        if (_frame % 2 == 0)
        {
            // Steps 0 to 7 (ticks 0 to 14) each add one text tile.
            if (this.m_animationFrame < 8)
            {
                if (this.m_playedBacockSound == false)
                {
                	SoundManager.playSoundEffect(SoundManager.Sound.BACOCK);
                    this.m_playedBacockSound = true;
                }
                // The tile is chosen from m_animationFrame before the increment further down.
                this.doBacockAnimation();
                gameManager.renderCharacters();
            }
            else if (this.m_animationFrame < 16)
            {
                // Steps 8 to 15 only redraw the characters, which holds the finished text on
                // screen.
                gameManager.renderCharacters();
            }
            else if (this.m_animationFrame == 16)
            {
                // The banner is added once, on step 16 only.
                this.addLevelCompletedBanner();
                gameManager.renderLargeObjects();
            }
            else if (GameGlobals.playerStats.feed > 0)
            {
            	SoundManager.playSoundEffect(SoundManager.Sound.BONUS_POINT, false);
                // Each step drains up to 3 units and adds 1000 × multiplier for each. With a
                // multiplier of 2, 3 units give 6000.
                int units = Math.min(3, GameGlobals.playerStats.feed);
                GameGlobals.playerStats.subtractFeed(units);
                GameGlobals.playerStats.score += units * 1000 * GameGlobals.playerStats.getBonusMultiplier();
                gameManager.renderScoreboard(GameMapRenderer.HIGHLIGHT_FIELD_SCORE | GameMapRenderer.HIGHLIGHT_FIELD_FEED);
            }
            else if (GameGlobals.playerStats.getBonusSeconds() > 0)
            {
            	SoundManager.playSoundEffect(SoundManager.Sound.BONUS_POINT, false);
                // Same chunking as feed. Seven seconds with a multiplier of 1 give 3000, 3000 and
                // then 1000 over three steps.
                int seconds = Math.min(3, GameGlobals.playerStats.getBonusSeconds());
                GameGlobals.playerStats.subtractBonusSeconds(seconds);
                GameGlobals.playerStats.score += seconds * 1000 * GameGlobals.playerStats.getBonusMultiplier();
                gameManager.renderScoreboard(GameMapRenderer.HIGHLIGHT_FIELD_SCORE | GameMapRenderer.HIGHLIGHT_FIELD_BONUS);
            }
            else
            {
                // On the first step of the final phase the banner is removed once and the field is
                // nulled, so later steps skip this.
                if (this.m_levelCompletedBanner != null)
                {
                	gameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, this.m_levelCompletedBanner);
                    this.m_levelCompletedBanner = null;
                    gameManager.eventManager.processEventQueue();
                }
                
                // Step 0 of the final phase redraws the scoreboard with only the score
                // highlighted.
                if (this.m_levelCompletedBannerFade == 0)
                {
                    gameManager.renderScoreboard(GameMapRenderer.HIGHLIGHT_FIELD_SCORE);
                }
                else if (this.m_levelCompletedBannerFade >= FADE_PAUSE)
                {
                    // Steps 18 to 25 each fade by FADE_STEP_AMOUNT, which gives FADE_LENGTH steps
                    // in all.
                    if (this.m_levelCompletedBannerFade < (FADE_PAUSE + FADE_LENGTH))
                    {
                        gameManager.fadeScreen(FADE_STEP_AMOUNT);
                        gameManager.renderScoreboard(GameMapRenderer.HIGHLIGHT_FIELD_SCORE);
                    }
                    else
                    {
                        // Created lazily on step 26. Its presence is what makes taps end the
                        // state.
                        if (this.m_tapToContinueFlasher == null)
                        {
                            this.m_tapToContinueFlasher = new TapToContinueFlasher();
                        }
                        // The flasher is driven by the animation step, which keeps rising by one
                        // per even tick.
                        this.m_tapToContinueFlasher.doFlash(this.m_animationFrame, false);
                    }
                }
                this.m_levelCompletedBannerFade += 1;
            }
            this.m_animationFrame++;
            
            // The screen is pushed once per even tick, after every phase has drawn.
            gameManager.updateScreen();
        }
    }

    
	// 
	// ===============================================================================================
	// METHODS : Input handling
	// -------

	@Override
	public void onTap(final PointF _point)
	{
		// Taps made before the prompt appears are ignored, so the tallying cannot be skipped.
		if (m_tapToContinueFlasher != null)
		{
			FrameTimer.getInstance().popActiveState();
		}
	}
	

	@Override
	public void onFling(final PointF _startPoint, final PointF _endPoint, final float _velocity)
	{
		// Do nothing
	}
	

	@Override
	public void onDrag(final PointF _startPoint, final PointF _previousPoint,
			final PointF _currentPoint)
	{
		// Do nothing
	}


	@Override
	public boolean onBackButtonExit()
	{
		// Unlike the panel states, which return false, this state returns true.
		return true;
	}
	

	@Override
	public boolean processTouchEvent(final UiEventType _eventType)
	{
		// Returns true for every event type.
		return true;
	}
	
	
	// 
	// ===============================================================================================
	// METHODS : Animation
	// -------

    private void doBacockAnimation()
    {
    	// Later frames fall through the earlier cases, accumulating the offset of each text tile
    	final PointF location = this.m_primaryCharacter.getLocation();
        // x is capped at 4. The tiles spread at most 3 columns to the right, so the rightmost
        // column is at most 7.
        float x = Math.min(location.x, 4);
        float y = location.y;
        // Steps 8 and above match no case and add nothing. Step 4, for example, falls through
        // cases 4, 3, 2, 1 and 0 to land at (x + 2, y − 2).
        switch (this.m_animationFrame)
        {
            case 7:
                y -= 1;
            case 6:
                x += 1;
            case 5:
                y += 1;
            case 4:
                x += 1;
            case 3:
                y -= 1;
            case 2:
                x += 1;
                y += 1;
            case 1:
                y -= 1;
            case 0:
                y -= 1;
                // The tile is the step plus LANDED_TEXT_START_TILE, so step 3 uses tile 23.
                CustomStaticCharacter ch = new CustomStaticCharacter(IGameObject.GameObjectType.BACOCK_TEXT, x, y,
                		(short)(m_animationFrame + LANDED_TEXT_START_TILE));
                GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_ADDED, ch);
                // The event is processed at once, so the new tile is in place for renderCharacters
                // in the same tick.
                GameGlobals.activeGameManager.eventManager.processEventQueue();
                break;
        }
    }

    
    private void addLevelCompletedBanner()
    {
        // The banner object is stored so that the final phase, or stop, can remove it.
        this.m_levelCompletedBanner = new LargeStaticObject(ILargeObject.LargeObjectType.LANDED_IMAGE);

        GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED, 
        		this.m_levelCompletedBanner);
        // The banner is added right away, so renderLargeObjects in the same tick draws it.
        GameGlobals.activeGameManager.eventManager.processEventQueue();
    }

    
	// 
	// ===============================================================================================
	// METHODS : State processing
	// -------

    private void processStateComplete()
    {
    	final PlayerStats             stats        = GameGlobals.playerStats;
        final EventManager           eventManager = GameGlobals.activeGameManager.eventManager;

        // Whatever feed or bonus seconds remain are credited in one go at the rate the tally uses.
        // For example, feed 4 with a multiplier of 2 adds 8000.
        if (stats.feed > 0)
        {
            stats.score += (stats.feed * 1000) * stats.getBonusMultiplier();
        }
        if (stats.getBonusSeconds() > 0)
        {
            stats.score += (stats.getBonusSeconds() * 1000) * stats.getBonusMultiplier();
        }

		// Remove all bacock text characters
        for (final ICharacter ch : GameGlobals.activeGameManager.gameMap.characters)
        {
            // Removals are only queued while the character list is walked; the queue is processed
            // once at the end.
            if (ch.getGameObjectType() == IGameObject.GameObjectType.BACOCK_TEXT)
            {
                eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, ch);
            }
        }

        // This is non-null only if the state stops before the final phase has removed the banner.
        if (this.m_levelCompletedBanner != null)
        {
            eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, this.m_levelCompletedBanner);
        }

        if (this.m_tapToContinueFlasher != null)
        {
            this.m_tapToContinueFlasher.dispose(false);
        }

        // The exit is queued last, so a single processEventQueue call handles it together with
        // every removal above it.
        eventManager.queueEvent(EventManager.Event.CHARACTER_EXITED, this.m_primaryCharacter);
        eventManager.processEventQueue();
    }
}
