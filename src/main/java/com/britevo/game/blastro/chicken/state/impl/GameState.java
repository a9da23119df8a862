/*
 * Runs the main play loop: each tick it counts frames, redraws the scoreboard, flashes a low-feed
 * warning, drains the UI and game event queues, then moves every character one frame on x and then
 * on y, checking map and character collisions after each axis, and finally renders. start builds
 * the GameManager, registers for character events and touch input and loads the player's level,
 * and stop disposes of it. Character events drive the flow: landing pushes a level-complete state
 * and death costs a life and pushes an explosion state. resume then decides, from the state that
 * just ended, whether to load a level, show an animation or pop itself. Touches are shifted into
 * map coordinates and sent to a character under or near the point, falling back to the player
 * character.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;
import android.graphics.RectF;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.CharacterFactory;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.character.IStaticObject;
import com.britevo.game.blastro.chicken.character.ITouchInputListener;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;
import com.britevo.game.blastro.chicken.character.impl.CustomStaticCharacter;
import com.britevo.game.blastro.chicken.character.impl.PrimaryCharacter;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.event.IEventListener;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.game.map.GameMap;
import com.britevo.game.blastro.chicken.game.map.Tile;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.BitmapDefinition;
import com.britevo.game.blastro.chicken.ui.BitmapManager;
import com.britevo.game.blastro.chicken.ui.GameMapRenderer;
import com.britevo.game.blastro.chicken.ui.UiEventType;
import com.britevo.game.blastro.chicken.util.Side;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameState implements IState, IUnmappedTouchInputListener, IEventListener {
	/**
	 * Margin in tile units added to each side of a character's 1x1 touch box when no character
	 * contains the touch exactly; 0.5 turns the box into a 2x2 square.
	 */
	private static final float GRAB_FORGIVENESS = 0.5f;

	/**
	 * Feed at or below this amount highlights the feed counter and flashes the warning tiles.
	 */
	private static final int LOW_FEED_WARNING_AMOUNT = 10;
	/**
	 * In onTick the 12-frame test runs first, so frames 0, 12, 24 remove the warning and frames 6,
	 * 18, 30 add it, giving 6 frames on and 6 off.
	 */
	private static final int LOW_FEED_WARNING_ON_FRAMES = 6;
	private static final int LOW_FEED_WARNING_OFF_FRAMES = 12;
	/**
	 * Tile numbers drawn by the two warning characters.
	 */
	private static final short LOW_FEED_TILE_1 = 35;
	private static final short LOW_FEED_TILE_2 = 36;
	
	/**
	 * Level at which resume pushes MidGameAnimationState, once per GameState instance.
	 */
	public static final int MID_GAME_ANIMATION_LEVEL = 13;
	
	public static final int FREE_VERSION_GAMEOVER_LEVEL = 13;
	/**
	 * In the full version, reaching this level in resume plays the completion animation instead of
	 * loading a map.
	 */
	public static final int FULL_VERSION_GAMEOVER_LEVEL = 29;
	
	/**
	 * Created in start and nulled in stop; the same object is published as
	 * GameGlobals.activeGameManager, and methods here use either reference.
	 */
	private GameManager m_manager;
	
	/**
	 * Character created by the last level load; a removal event is queued for it when the next one
	 * replaces it.
	 */
	private ICharacter m_primaryCharacter = null;
	
	/**
	 * Filled once on first use with two warning characters; the same instances are then added and
	 * removed by events.
	 */
	private List<ICharacter> m_lowFeedCharacterList = new ArrayList<ICharacter>();
	
	private boolean m_displayedMidGameAnimation = false;

	/** {@inheritDoc} */
	public void start() {
		// Bitmap definitions from the previous state are cleared before this state's bitmaps are
		// requested.
		BitmapManager.clearBitmapDefinitions();
		BitmapManager.getBitmap(Constants.BITMAP_REFERENCE.LARGE_OBJECTS.bitmapReference);
		
		m_manager = new GameManager(GameManager.FLAG_DISPLAY_HUD | GameManager.FLAG_KEEP_SCORE);	
		GameGlobals.activeGameManager = m_manager;
		
		EventManager manager = m_manager.eventManager;
		// Listeners are registered before the level loads so the removal events queued during
		// setup already reach onEvent.
		manager.addEventListener(EventManager.Event.CHARACTER_LANDED, this);
		manager.addEventListener(EventManager.Event.CHARACTER_DEAD, this);
		manager.addEventListener(EventManager.Event.CHARACTER_EXITED, this);
		manager.addEventListener(EventManager.Event.CHARACTER_REMOVED, this);
		manager.addEventListener(EventManager.Event.CHARACTER_LIFE_COUNT_CHANGED, this);
			
		GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
		
		// Must follow the global assignment, because createPrimaryCharacter and
		// updateLifeIndicators read GameGlobals.activeGameManager.
		loadGameLevel(GameGlobals.playerStats.level, true);
	}
	
	/** {@inheritDoc} */
	public void stop() {
		// After this m_manager is null, so onTick and resume must not run on this state again.
		m_manager.dispose();
		m_manager = null;

		GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
		GameGlobals.activeGameManager = null;
		
		BitmapManager.clearBitmapDefinitions();
	}
	
	public void pause(IState newState) { 
		// Touch input is detached while another state runs on top; resume attaches it again as its
		// last step.
		GameGlobals.activeGameSurfaceView.setTouchInputListener(null);
	}

	/** {@inheritDoc} */
	public void resume(IState previousState) {
		PlayerStats stats = GameGlobals.playerStats;

		// Negative lives end the game: with 0 lives one indicator is shown, and one more death
		// makes lives -1.
		if (stats.lives < 0) {
			if (previousState instanceof CharacterExplosionState) {
				// The game-over path first refreshes the indicators so none are left, then pushes
				// the failure state. When that state returns, lives are still negative, so the
				// else branch pops this state.
				updateLifeIndicators();
				FrameTimer.getInstance().addActiveState(new GameFailedState1());
			}
			else {
				FrameTimer.getInstance().popActiveState();
			}
		}
		else if ((Constants.VERSION_ID == Constants.VERSION_FREE && previousState instanceof MidGameAnimationState) 
				|| previousState instanceof GameCompleteAnimationState) {
			// Ends play after the completion animation or, in the free version, after the mid-game
			// animation. In the full version that animation falls through to the final branch,
			// where the flag is already set and the level loads.
			FrameTimer.getInstance().popActiveState();
		}
		else if (previousState instanceof QuitGamePromptState) {
			QuitGamePromptState quitGameState = (QuitGamePromptState)previousState;
			if (quitGameState.userSelectedExit()) {
				FrameTimer.getInstance().popActiveState();
			}
			else {
				// The prompt covered the play field, so the whole screen is redrawn and play
				// continues on the same map.
				m_manager.renderEntireScreen(true);
			}
		}
		else if (previousState instanceof LevelCountdownState) {
			// The level was already loaded before the countdown started, so a full redraw is all
			// that is needed.
			m_manager.renderEntireScreen(true);
		}
		else {
			// Reached after level completion or a survived death, among other cases.
			// CHARACTER_EXITED has already incremented the level if the player left the map.
			int level = stats.level;
			
			if (level == GameState.MID_GAME_ANIMATION_LEVEL && !m_displayedMidGameAnimation) {
				/* display the mid-game animation once */
				m_displayedMidGameAnimation = true;
				FrameTimer.getInstance().addActiveState(new MidGameAnimationState());
			}
			else if (Constants.VERSION_ID == Constants.VERSION_FULL && level == GameState.FULL_VERSION_GAMEOVER_LEVEL) {
				FrameTimer.getInstance().addActiveState(new GameCompleteAnimationState());
			}
			else {
				// After a death the same level reloads without a countdown; every other path shows
				// one.
				boolean doCountDown = !(previousState instanceof CharacterExplosionState);
				
				loadGameLevel(level, doCountDown);
			}
		}
			
		GameGlobals.activeGameSurfaceView.setTouchInputListener(this);
	}
	
	/** {@inheritDoc} */
	public void onTick(int frame) {
		PlayerStats stats = GameGlobals.playerStats;
		// Both per-level and lifetime frame counters advance once per tick.
		stats.frame_count++;
		stats.total_frame_count++;
		
		// Characters drawn last frame are erased at their old positions before anything moves or
		// is drawn.
		m_manager.restoreCharacterBackgrounds();
		
		int scoreboardUpdateFlag;
		if (stats.feed <= LOW_FEED_WARNING_AMOUNT) {
			/* highlight the feed counter */
			scoreboardUpdateFlag = GameMapRenderer.HIGHLIGHT_FIELD_FEED;
		}
		else {
			scoreboardUpdateFlag = 0;
		}
	
		m_manager.renderScoreboard(scoreboardUpdateFlag);
		
		// These calls only queue add or remove events. The queue drains at the processEventQueue
		// call below, so the warning changes in this same tick.
		if (GameGlobals.playerStats.feed <= LOW_FEED_WARNING_AMOUNT) {
			if (frame % LOW_FEED_WARNING_OFF_FRAMES == 0) {
				removeLowFeedCharacters();
			}
			else if (frame % LOW_FEED_WARNING_ON_FRAMES == 0) {
				addLowFeedCharacters();
			}
		}
		
		// UI events and then game events are handled before movement, so taps and queued additions
		// or removals take effect this frame.
		GameGlobals.activeGameSurfaceView.processUIEventQueue();
		
		m_manager.eventManager.processEventQueue();
		
		for (ICharacter character : m_manager.gameMap.characters) {
			boolean checkForCollisions;
			float priorLoc;
			float newLoc;
			
			character.preMove(frame);
			
			if (character.characterNeedsUpdate()) {
				// Each axis is moved and checked separately. The direction comes from the sign of
				// the change, so an unchanged coordinate reports LEFT or TOP; in that case the map
				// check is skipped, but the character check still runs.
				checkForCollisions = character.checkForCharacterCollisions();
				
				priorLoc = character.getLocation().x;
				character.moveSingleFrameX(frame);
				newLoc = character.getLocation().x;

				if (checkForCollisions) {
					Side direction;
					if (newLoc > priorLoc) {
						direction = Side.RIGHT;
					}
					else {
						direction = Side.LEFT;
					}
					detectCollision(priorLoc != newLoc, character, direction);
				}
				
				priorLoc = character.getLocation().y;
				character.moveSingleFrameY(frame);
				newLoc = character.getLocation().y;

				if (checkForCollisions) {
					Side direction;
					if (newLoc > priorLoc) {
						direction = Side.BOTTOM;
					}
					else {
						direction = Side.TOP;
					}
					detectCollision(priorLoc != newLoc, character, direction);
				}
			}

			// postMove runs for every character, including those whose characterNeedsUpdate
			// returned false.
			character.postMove(frame);
		}
		
		// Characters are drawn after all movement, then the screen is updated.
		m_manager.renderCharacters();

		m_manager.updateScreen();
	}
	
	/** {@inheritDoc} */
	public boolean onBackButtonExit() {
		// The prompt's result is read in resume when the prompt state ends.
		FrameTimer.getInstance().addActiveState(new QuitGamePromptState());
		return false;
	}

	/**
	 * Creates and adds the primary character.
	 */
	private void createPrimaryCharacter() {
		ICharacter primaryCharacter;
		GameCharacter character = new GameCharacter();
		character.characterReference = CharacterFactory.REF_PRIMARY_CHARACTER;
		
		byte startLocation = m_manager.gameMap.properties.startTileX;
		
		// A negative start tile means a random start: 1 + 5 * random lies in [1, 6), so random 0.5
		// gives x 3.5, and x is not rounded to a whole tile.
		if (startLocation >= 0) {
			character.locationX = startLocation;
		}
		else {
			character.locationX = (float)(1 + (5 * Math.random()));
		}
		// y -1 is one tile above the top row; detectCollision skips grid cells out of bounds
		// there.
		character.locationY = -1;
		
		try {
			primaryCharacter = CharacterFactory.createCharacter(character);
		} catch (IOException e) {
			throw new IllegalStateException("Could not create primary character"); 
		}
				
		EventManager manager = GameGlobals.activeGameManager.eventManager;
		if (m_primaryCharacter != null) {
			// The old character's removal is queued before the new one's addition, and
			// processEventQueue applies both now rather than on the next tick.
			manager.queueEvent(EventManager.Event.CHARACTER_REMOVED, m_primaryCharacter);
		}
		manager.queueEvent(EventManager.Event.CHARACTER_ADDED, primaryCharacter);
		m_primaryCharacter = primaryCharacter;
		manager.processEventQueue();
	}

	/**
	 * Loads the game map for the given level and places the characters on it.
	 * 
	 * @param level
	 * 				level to load
	 * @param doCountDown
	 * 				whether to show the level countdown afterwards
	 */
	private void loadGameLevel(int level, boolean doCountDown) {
		// The map loads first because the life indicators and the primary character are added to
		// its character list.
		m_manager.loadGameMap(level);
		updateLifeIndicators();
		createPrimaryCharacter();
		
		m_manager.renderEntireScreen(true);
		
		if (doCountDown) {
			// The countdown state runs on top; when it ends, resume only redraws.
			FrameTimer.getInstance().addActiveState(new LevelCountdownState());
		}
	}
	
	/**
	 * Adds characters to the map to indicate if the feed level is low.
	 */
	private void addLowFeedCharacters() {
		
		// Warning characters sit on row 0 at x 3.2 and 4.2, one tile apart. Each call queues
		// additions for both, whether or not they are already shown.
		if (m_lowFeedCharacterList.isEmpty()) {
			ICharacter character;
			
			character = new CustomStaticCharacter(IGameObject.GameObjectType.CUSTOM_STATIC_CHARACTER, (4f - 0.8f), 0, LOW_FEED_TILE_1);
			m_lowFeedCharacterList.add(character);
			
			character = new CustomStaticCharacter(IGameObject.GameObjectType.CUSTOM_STATIC_CHARACTER, (4f + 0.2f), 0, LOW_FEED_TILE_2);
			m_lowFeedCharacterList.add(character);
		}
		
		for (ICharacter character : m_lowFeedCharacterList) {
			GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_ADDED, character);
		}
	}
	
	/**
	 * Removes characters from the map that indicate the feed level is low.
	 */
	private void removeLowFeedCharacters() {
		// With feed low at frame 0, this runs before any warning exists; the list is then empty
		// and nothing is queued.
		for (ICharacter character : m_lowFeedCharacterList) {
			GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, character);
		}
	}
	
	/**
	 * Utility method to detect collision between a character and a specific side of the game map.  It will attempt
	 * to process the interaction via a pixel-perfect collision check and, if there is a collision, notify the character
	 * that it has encountered the map or another character.
	 * 
	 * @param checkGameMap
	 * 				whether the character interacted with the game map
	 * @param character
	 * 				character to check
	 * @param whichSide
	 * 				side of the character to check
	 */
	private void detectCollision(boolean checkGameMap, ICharacter character, Side whichSide) {
		// The location already includes this frame's move on the axis being checked.
		PointF characterLocation = character.getLocation();
		
		GameMap gameMap = m_manager.gameMap;
		
		BitmapDefinition characterBitmap = BitmapManager.getBitmap(gameMap.properties.charactersBitmapReference);
		BitmapDefinition objectBitmap = BitmapManager.getBitmap(gameMap.properties.objectsBitmapReference);
		// The character's alpha map holds one long of bits per pixel row of its current tile.
		long[] characterTileAlphaMap = characterBitmap.getTileAlphaMap(character.getTileNum());
		
		/*
		 * Check the character against the game map to see if it has collided with an object
		 */
		if (checkGameMap) {
			boolean detectedCollision = false;
			
			int xMin = 0;
			int xMax = 0;
			int yMin = 0;
			int yMax = 0;
			
			// Map cells to test are chosen relative to the truncated location. LEFT and TOP test
			// the character's own cell; RIGHT and BOTTOM test the next one. A fractional position
			// on the other axis also adds the neighbouring cell, so moving right at (2.5, 3.4)
			// tests (3, 3) and (3, 4), while at y 3.0 it tests only (3, 3).
			switch (whichSide) {
			case LEFT:
				yMin = 0;
				xMin = 0;
				
				if (characterLocation.y == (int)characterLocation.y) {
					yMax = 0;
				}
				else {
					yMax = 1;
				}
				xMax = 0;
				break;
			case RIGHT:
				yMin = 0;
				xMin = 1;
				
				if (characterLocation.y == (int)characterLocation.y) {
					yMax = 0;
				}
				else {
					yMax = 1;
				}
				xMax = 1;
				break;
			case TOP:
				yMin = 0;
				yMax = 0;
				xMin = 0;
				
				if (characterLocation.x == (int)characterLocation.x) {
					xMax = 0;
				}
				else {
					xMax = 1;
				}
				break;
			case BOTTOM:
				yMin = 1;
				yMax = 1;
				xMin = 0;
				
				if (characterLocation.x == (int)characterLocation.x) {
					xMax = 0;
				}
				else {
					xMax = 1;
				}
				break;
			}
			
			// The scan stops at the first map hit, so processCollision is called at most once for the
			// map per axis.
			for (int x = xMin; !detectedCollision && x <= xMax; x++) {
				for (int y = yMin; !detectedCollision && y <= yMax; y++) {
					int gridLocationX = (int)characterLocation.x + x;
					// The int cast truncates toward zero, so y -0.5 maps to row 0, and y -1 maps
					// to -1 and is skipped.
					int gridLocationY = (int)characterLocation.y + y;
					
					/*
					 * Skip detection if the grid location is not in bounds of the map
					 */
					if (gridLocationX < 0 || gridLocationY < 0 || gridLocationX >= gameMap.sizeX || gridLocationY >= gameMap.sizeY) {
						continue;
					}
					
					IStaticObject object = gameMap.map[gridLocationX][gridLocationY];
					
					// Empty cells and tile -1 have nothing to collide with.
					if (object == null || object.getTileNum() == -1) {
						continue;
					}
					
					/*
					 * Skip collision detection if the object has no collision set
					 */
					if (object.isTileFlagSet(1, Tile.TILE_FLAGS_LAYER1_BACKGROUND)) {
						continue;
					}
					
					long[] objectTileAlphaMap = objectBitmap.getTileAlphaMap(object.getTileNum());
					
					boolean collision = detectAlphaCollision(character, object, characterTileAlphaMap, objectTileAlphaMap);
					
					if (collision) {
						// Only the first cell whose opaque pixels overlap is reported, with the
						// side of the move.
						character.processCollision(object, whichSide);
						detectedCollision = true;
					}
				}
			}
		}
		
		/*
		 * Check to see if the character has collided with any other characters
		 */
		RectF rect1 = new RectF(
				characterLocation.x,
				characterLocation.y,
				characterLocation.x + 1,
				characterLocation.y + 1);
		
		for (ICharacter nextCharacter : m_manager.gameMap.characters) {
			// Primary-type characters are never the second party, so a moving primary character is
			// not tested against itself.
			if (nextCharacter.getGameObjectType() == IGameObject.GameObjectType.PRIMARY_CHARACTER) {
				continue;
			}

			PointF nextCharacterLocation = nextCharacter.getLocation();
			
			RectF rect2 = new RectF(
					nextCharacterLocation.x,
					nextCharacterLocation.y,
					nextCharacterLocation.x + 1,
					nextCharacterLocation.y + 1);
			
			// RectF.intersects needs overlap of positive area, so boxes that only share an edge
			// are not tested further.
			if (RectF.intersects(rect1, rect2)) {
				// Both tiles come from the characters bitmap.
				long[] nextCharacterTileAlphaMap = characterBitmap.getTileAlphaMap(nextCharacter.getTileNum());
		
				boolean collision = detectAlphaCollision(character, nextCharacter, characterTileAlphaMap, nextCharacterTileAlphaMap);
				
				if (collision) {
					// Both characters are notified, and the second receives the opposite side.
					character.processCollision(nextCharacter, whichSide);
					nextCharacter.processCollision(character, whichSide.getOppositeSide());
				}
			}
		}
	}
	
	/**
	 * Utility method to perform pixel-perfect collision detection between two game map objects.
	 * 
	 * @param object1
	 * 				first object
	 * @param object2
	 * 				second object
	 * @param object1AlphaMap
	 * 				per-row alpha bits of the first object's tile
	 * @param object2AlphaMap
	 * 				per-row alpha bits of the second object's tile
	 * @return true if the opaque pixels of both objects overlap
	 */
	private boolean detectAlphaCollision(IGameObject object1, IGameObject object2, long[] object1AlphaMap, long[] object2AlphaMap) {
		PointF location1 = object1.getLocation();
		PointF location2 = object2.getLocation();
		
		/* assume that location 1 is the left-most object */
		if (location1.x > location2.x) {
			PointF temp = location1;
			location1 = location2;
			location2 = temp;
			
			long[] tempAlphaMap = object1AlphaMap;
			object1AlphaMap = object2AlphaMap;
			object2AlphaMap = tempAlphaMap;
		}
		
		// Tile units become pixel offsets by multiplying by the tile pixel size and truncating.
		int location1X = (int)(location1.x * Constants.BITMAP_TILE_PIXEL_SIZE);
		int location1Y = (int)(location1.y * Constants.BITMAP_TILE_PIXEL_SIZE);
		int location2X = (int)(location2.x * Constants.BITMAP_TILE_PIXEL_SIZE);
		int location2Y = (int)(location2.y * Constants.BITMAP_TILE_PIXEL_SIZE);
		
		int object2StartY;
		int object1StartY;
		
		// The start rows skip the part of the upper tile that lies above the lower one. With a
		// tile size T, y pixels 10 and 16 give object1StartY 6 and object2StartY 0, comparing T -
		// 6 rows, starting with row 6 of object 1 against row 0 of object 2. A gap of T or more
		// leaves no rows, so the result is false.
		if (location1Y < location2Y) {
			/* object 1 is vertically above object 2 */
			object1StartY = location2Y - location1Y;
			object2StartY = 0;
		}
		else {
			object1StartY = 0;
			object2StartY = location1Y - location2Y;
		}
		
		int length = Constants.BITMAP_TILE_PIXEL_SIZE - object1StartY - object2StartY; 
		
		int shiftLength = location2X - location1X;
		for (int y = 0; y < length; y++) {
			long rowBits1 = object1AlphaMap[y + object1StartY];
			// Shifting object 2's row right by the horizontal pixel gap lines its pixels up with
			// object 1's, so bits set in both rows mark shared opaque pixels.
			long rowBits2 = (object2AlphaMap[y + object2StartY] >>> shiftLength);
			
			if ((rowBits1 & rowBits2) > 0) {
				return true;
			}
		}
		
		return false;
	}
	
	private void updateLifeIndicators() {
		GameManager manager = GameGlobals.activeGameManager;

		// Every existing indicator is removed and the set is rebuilt from the current life count.
		List<ICharacter> removeList = new ArrayList<ICharacter>();
		
		for (ICharacter character : manager.gameMap.characters) {
			if (character.getGameObjectType() == IGameObject.GameObjectType.LIFE_INDICATOR) {
				removeList.add(character);
			}
		}
		
		for (ICharacter character : removeList) {
			manager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, character);
		}
		
		float posX = Constants.LIVES_START_X;
		float posY = Constants.LIVES_START_Y;
		int lives = GameGlobals.playerStats.lives;
		// The inclusive bound draws lives + 1 indicators: 2 lives draw 3 at LIVES_START_X plus 0,
		// 1 and 2 increments, and -1 lives draw none.
		for (int count = 0; count <= lives; count++) {
			GameCharacter character = new GameCharacter();
			character.characterReference = CharacterFactory.REF_LIFE_INDICATOR;
			character.locationX = posX;
			character.locationY = posY;
			
			try {
				ICharacter lifeIndicator = CharacterFactory.createCharacter(character);
				manager.eventManager.queueEvent(EventManager.Event.CHARACTER_ADDED, lifeIndicator);
			} catch (IOException e) {
				throw new IllegalStateException("Could not create primary character"); 
			}	
			
			posX += Constants.LIVES_INCREMENT_X;
		}
		
		// Removals and additions are applied now so the indicators change without waiting for the
		// next tick.
		manager.eventManager.processEventQueue();
	}
	
	/* IUnmappedTouchInputListener implementation************************************************************************/
	
	public void onTap(PointF point) {
		// The caller's point is changed in place into map coordinates before hit testing.
		offsetPointByMapScrollOffset(point);
		
		ITouchInputListener listener = findContainedTouchListener(UiEventType.TAP, point);
		
		if (listener != null) {
			listener.onTap(point);
		}
	}

	public void onFling(PointF startPoint, PointF endPoint, float velocity) {
		offsetPointByMapScrollOffset(startPoint);
		
		ITouchInputListener listener = findContainedTouchListener(UiEventType.FLING, startPoint);
		
		if (listener != null) {
			// The other points are converted only when a listener will receive them.
			offsetPointByMapScrollOffset(endPoint);
			listener.onFling(startPoint, endPoint, velocity);
		}
	}

	public void onDrag(PointF startPoint, PointF previousPoint, PointF currentPoint) {
		offsetPointByMapScrollOffset(startPoint);
		
		ITouchInputListener listener = findContainedTouchListener(UiEventType.DRAG, startPoint);
	
		if (listener != null) {
			offsetPointByMapScrollOffset(previousPoint);
			offsetPointByMapScrollOffset(currentPoint);
			listener.onDrag(startPoint, previousPoint, currentPoint);
		}
	}
	
	public boolean processTouchEvent(UiEventType type) {
		// Accepts every event type.
		return true;
	}
	
	/**
	 * Utility method to find the object that should receive a touch event.  If an object is found that directly contains
	 * the specified point and accepts the event, that object will be returned.  Otherwise, if an object is found whose
	 * bounds widened by GRAB_FORGIVENESS contain the point and it accepts the event, it is returned.  Finally, the
	 * player character is returned, or null if there is none.
	 * 
	 * @param eventType
	 * 				type of the touch event
	 * @param offsetPoint
	 * 				touched point in map coordinates
	 * @return the listener that should receive the event
	 */
	private ITouchInputListener findContainedTouchListener(UiEventType eventType, PointF offsetPoint) {
		ICharacter playerCharacter = null;
		ITouchInputListener grabbedTouchListener = null;
		
		RectF rect = new RectF();
		
		List<ICharacter> objectList = m_manager.gameMap.characters;
		int size = objectList.size();
		
		// The scan runs from the end of the list, so later-added characters are tested first.
		for (int i = size - 1; i >= 0; i--) {
			ICharacter object = objectList.get(i);
			
			if (!(object instanceof ITouchInputListener)) {
				continue;
			}
			
			PointF location = object.getLocation();
			
			rect.left = location.x;
			rect.right = location.x + 1;
			rect.top = location.y;
			rect.bottom = location.y + 1;
			
			if (rect.contains(offsetPoint.x, offsetPoint.y)) {
				ITouchInputListener listener = (ITouchInputListener)object;
				
				// An exact hit returns only if the character accepts this event type; otherwise
				// the scan goes on.
				if (listener.processTouchEvent(eventType)) {
					return listener;
				}
				
			}
			
			// Only the first widened hit in scan order is kept; the box is grown in place after
			// the exact test. A character at (2, 3) misses the point (1.7, 3.2) exactly, but the
			// box [1.5, 3.5] x [2.5, 4.5] contains it.
			if (grabbedTouchListener == null) {
				rect.left -= GRAB_FORGIVENESS;
				rect.right += GRAB_FORGIVENESS;
				rect.top -= GRAB_FORGIVENESS;
				rect.bottom += GRAB_FORGIVENESS;
				
				if (rect.contains(offsetPoint.x, offsetPoint.y)) {
					grabbedTouchListener = (ITouchInputListener)object;
				}
			}
			
			// The player character is recorded only if it passed the ITouchInputListener check
			// above.
			if (object.getGameObjectType() == IGameObject.GameObjectType.PRIMARY_CHARACTER) {
				playerCharacter = object;
			}
		}
		
		// A widened hit is returned only if it accepts the event. The fallback player character is
		// not asked and may be null.
		if (grabbedTouchListener != null && grabbedTouchListener.processTouchEvent(eventType)) {
			return grabbedTouchListener;
		}
		else {
			/* if no object is specified as a touch listener, then default to the player character */
			return (ITouchInputListener)playerCharacter; 
		}
	}
	
	private void offsetPointByMapScrollOffset(PointF point) {
		PointF offset = m_manager.getMapScrollOffset();
		
		point.x -= offset.x;
		point.y -= offset.y;
	}
	
	
	/* IEventListener implementation *************************************************************************************/

	public void onEvent(EventManager.Event event, Object param) {
		switch (event) {
		case CHARACTER_REMOVED:
			// This is where every queued removal takes effect in the shared character list.
			GameGlobals.activeGameManager.gameMap.characters.remove(param);
			break;
		case CHARACTER_LANDED:
			if (((IGameObject) param).getGameObjectType() == IGameObject.GameObjectType.PRIMARY_CHARACTER) {
				// The level-complete state runs on top; when it returns, resume loads the level
				// the player reached.
				FrameTimer.getInstance().addActiveState(new LevelCompleteState((PrimaryCharacter)param));
			}
			break;
		case CHARACTER_EXITED:
			if (((IGameObject) param).getGameObjectType() == IGameObject.GameObjectType.PRIMARY_CHARACTER) {
				// The level is advanced here, before resume runs, so the final branch of resume
				// loads the next map.
				GameGlobals.playerStats.level++;
				GameGlobals.playerStats.resetLevelStats();
			}
			break;
		case CHARACTER_DEAD:
			if (((IGameObject) param).getGameObjectType() == IGameObject.GameObjectType.PRIMARY_CHARACTER) {
				// A life is lost before the explosion state is pushed. When it returns, resume
				// either starts the failure path or reloads the same level without a countdown.
				GameGlobals.playerStats.lives--;
				GameGlobals.playerStats.resetLevelStats();
				
				PointF characterLocation = ((ICharacter)param).getLocation();
				FrameTimer.getInstance().addActiveState(new CharacterExplosionState(characterLocation));
			}
			break;
		case CHARACTER_LIFE_COUNT_CHANGED:
			updateLifeIndicators();
			break;
		default:
			break;
		}
	}
}
