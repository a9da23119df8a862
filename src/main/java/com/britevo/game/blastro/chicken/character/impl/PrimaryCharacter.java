/*
 * Runs the player's character as a small state machine. It tracks x and y speeds, a facing
 * direction and a state, and steps them on each frame through moveSingleFrameX and
 * moveSingleFrameY. Each move saves the previous position, which the collision handling restores
 * to back the character out of the object it hit. Tap and fling gestures spend feed to change
 * speed. Tile flag bits and object types decide whether the character bounces, sticks, slides,
 * lands or dies, and landing and death are queued as events. After a bounce or fling,
 * static-object collisions go into an ignore list that preMove and postMove keep or drain from
 * frame to frame.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.character.IGameObject.GameObjectType;
import com.britevo.game.blastro.chicken.character.IStaticObject;
import com.britevo.game.blastro.chicken.character.ITouchInputListener;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.game.map.Tile;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.ui.UiEventType;
import com.britevo.game.blastro.chicken.util.Direction;
import com.britevo.game.blastro.chicken.util.Side;

import java.util.ArrayList;
import java.util.List;

public class PrimaryCharacter implements ICharacter, ITouchInputListener {

	private GameCharacter m_character;
	private float m_speedX;
	private float m_speedY;
	/**
	 * These tuning values are instance fields rather than constants because the constructor
	 * adjusts them by difficulty; GRAVITY keeps its default of zero if the difficulty matches none
	 * of the cases.
	 */
	private float MAX_GRAVITY_SPEED = 0.5f;
	private float MAX_HORIZONTAL_SPEED = 0.25f;
	private float MIN_FLING_SPEED_X = 0.0f;
	private float FLING_SPEED_BASE_Y = 0.02f;
	private float GRAVITY;

	private float CHARACTER_WALK_SPEED = 0.05f;
	/**
	 * Evaluates to 0.05 * 3 = 0.15 before the constructor runs; EASY later lowers it by 0.025 to
	 * 0.125.
	 */
	private float CHARACTER_ICE_MAX_SPEED = CHARACTER_WALK_SPEED * 3.0f;
	private float CHARACTER_ICE_INCREASE_SPEED = 0.0075f;

	private float CHARACTER_WALL_BOUNCE_SPEED_X = 0.025f;

	private float CHARACTER_SPRINGBOARD_SPEED_X = 0.15f;
	private float CHARACTER_SPRINGBOARD_SPEED_Y = 0.2f;

	private float SAFE_LANDING_PAD_SPEED_X = 0.15f;
	private float SAFE_LANDING_PAD_SPEED_Y = 0.15f;

	private float DEADLY_LANDING_PAD_SPEED_X = 0.22f;
	private float DEADLY_LANDING_PAD_SPEED_Y = 0.3f;

	private float GESTURE_MAX_Y = 100;

	private Direction m_direction;
	private PointF m_location = new PointF();
	/**
	 * Position before the last move on each axis; collision handlers copy it back into m_location
	 * to undo the step that caused contact.
	 */
	private PointF m_oldLocation = new PointF();
	/**
	 * Animation counter, advanced in preMove and reduced modulo each cycle length in getTileNum.
	 */
	private int m_tileNum = 0;
	private State m_characterState = State.FLUNG;

	/**
	 * May hold duplicate entries, one per bounce or fling; List.remove drops only one copy at a
	 * time.
	 */
	private List<GameObjectType> m_collisionIgnoreList = new ArrayList<GameObjectType>();
	/**
	 * Refilled from m_collisionIgnoreList in each preMove; entries still here in postMove are
	 * removed from the ignore list.
	 */
	private List<GameObjectType> m_collisionIgnoreCompletedList = new ArrayList<GameObjectType>();

	public PrimaryCharacter(GameCharacter map) {
		m_character = map;
		m_location.set(map.locationX, map.locationY);

		// Math.random() * 10 truncates to 0..9, so 0..4 (half the range) faces LEFT.
		int randomNumber = (int) (Math.random() * 10);
		m_direction = randomNumber < 5 ? Direction.LEFT : Direction.RIGHT;

		// For example, on EASY gravity is 0.010, springboard speeds drop to 0.10 and 0.10, the
		// safe landing threshold on Y rises to 0.18, and the fall cap drops to 0.4; on HARD
		// gravity is 0.030 and the wall-bounce push rises to 0.035.
		switch (GameGlobals.playerStats.difficulty) {
		case EASY:
			GRAVITY = 0.010f;
			SAFE_LANDING_PAD_SPEED_Y += 0.03f;
			MIN_FLING_SPEED_X += 0.00f;
			FLING_SPEED_BASE_Y -= 0.006f;
			CHARACTER_WALL_BOUNCE_SPEED_X -= 0.005f;
			CHARACTER_SPRINGBOARD_SPEED_X -= 0.05f;
			CHARACTER_SPRINGBOARD_SPEED_Y -= 0.1f;
			MAX_GRAVITY_SPEED -= 0.1f;
			MAX_HORIZONTAL_SPEED -= 0.025f;
			CHARACTER_ICE_MAX_SPEED -= CHARACTER_WALK_SPEED / 2;
			break;

		case SPEED_RUN:
		case MEDIUM:
			GRAVITY = 0.020f;
			break;

		case HARD:
			GRAVITY = 0.030f;
			CHARACTER_SPRINGBOARD_SPEED_Y += 0.01f;
			SAFE_LANDING_PAD_SPEED_Y += 0.01f;
			CHARACTER_WALL_BOUNCE_SPEED_X += 0.01f;
			break;
		}
	}

	@Override
	public void initialize(View v) {
		resetCharacterMovement();
	}

	@Override
	public GameObjectType getGameObjectType() {
		return GameObjectType.PRIMARY_CHARACTER;
	}

	/**
	 * Shared by initialize and setLocation, so a placed character always starts airborne at
	 * walking speed.
	 */
	private void resetCharacterMovement() {
		m_speedX = CHARACTER_WALK_SPEED;
		m_speedY = 0.0f;
		m_characterState = State.FLUNG;
	}

	@Override
	public void processCollision(IGameObject gameObject, Side side) {
		// Object types that match no case below are passed over without effect.
		if (ignoreCollision(gameObject)) {
			return;
		}

		switch (gameObject.getGameObjectType()) {
		case CENTIPEDE_CHARACTER:
		case DEADLY_ANIMATED_CHARACTER:
		case LASER_BEAM_CHARACTER:
		case BOMB_SHRAPNEL_CHARACTER:
			processCharacterDeath();
			break;

		case PLUS_FREE_LIFE:
		case PLUS_100k_SCORE:
		case PLUS_10_FEED:
			processBonusCollision((BonusCharacter) gameObject, side);
			break;

		case BUG_CHARACTER:
			BugCharacter bugCharacter = (BugCharacter) gameObject;
			if (bugCharacter.isDeadly()) {
				processCharacterDeath();
			}
			break;

		case STATIC_OBJECT:
			processStaticObjectCollision((IStaticObject) gameObject, side);
			break;
		}
	}

	/**
	 * The collected flag stops a bonus from paying out again while the two objects still overlap
	 * on later frames.
	 */
	private void processBonusCollision(BonusCharacter bonusCharacter, Side side) {
		if (bonusCharacter.hasPlayerCollectedBonus()) {
			return;
		}
		bonusCharacter.setPlayerCollectedBonus(true);

		switch (bonusCharacter.getGameObjectType()) {
		case PLUS_10_FEED:
			GameGlobals.playerStats.feed += 10;
			break;

		case PLUS_100k_SCORE:
			GameGlobals.playerStats.score += 100000;
			break;

		case PLUS_FREE_LIFE:
			GameGlobals.playerStats.lives++;
			GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_LIFE_COUNT_CHANGED, this);
			break;
		}

		SoundManager.playSoundEffect(SoundManager.Sound.BONUS_POINT);
	}

	private void processStaticObjectCollision(IStaticObject staticObject, Side side) {
		processStaticObjectCollision(staticObject.getTileObject().layer1Flags, side);
	}

	/**
	 * The bit groups are tested in a fixed order, and the first match wins. A tile with no
	 * recognised bits and a nonzero value is only logged.
	 */
	private void processStaticObjectCollision(short flags, Side side) {
		if ((flags & Tile.TILE_FLAGS_LAYER1_CHARACTER_DEATH) > 0) {
			// Death is tested first, so it overrides any other bit on the tile.
			processCharacterDeath();
		} else if ((flags & Tile.TILE_FLAGS_LAYER1_IMPASSABLE) > 0) {
			// WALKING lasts a single X step, after which moveSingleFrameX changes it to FALLING
			// until the next contact.
			m_characterState = State.WALKING;

			m_speedX = 0.0f;
			m_speedY = 0.0f;

			switch (side) {
			case LEFT:
			case RIGHT:
				m_location.x = m_oldLocation.x;
				m_direction = m_direction.getOppositeDirection();
				break;
			case TOP:
				m_location.y = m_oldLocation.y;
				break;
			case BOTTOM:
				// Touching down with no feed left is fatal, but the position is still restored
				// below.
				if (GameGlobals.playerStats.feed <= 0) {
					processCharacterDeath();
				}

				m_location.y = m_oldLocation.y;
				break;
			}

		} else if ((flags & Tile.TILE_FLAGS_LAYER1_SPRING_BOARD) > 0
				|| (flags & Tile.TILE_FLAGS_LAYER1_LANDING_PAD) > 0
				|| (flags & Tile.TILE_FLAGS_LAYER1_WALL_BOUNCE) > 0
		) {

			m_characterState = State.FLUNG;
			// ignoreCollision never skips tiles carrying any of the bits it lists, nor zero-flag
			// tiles. This entry therefore suppresses only other static tiles, such as one flagged
			// solely as a landing pad.
			m_collisionIgnoreList.add(GameObjectType.STATIC_OBJECT);

			switch (side) {
			case LEFT:
			case RIGHT:
				boolean isSpringboard = (flags & Tile.TILE_FLAGS_LAYER1_SPRING_BOARD) > 0;

				// A springboard gives x 0.15 and y 0.2 / -2 = -0.1, the opposite sign to gravity.
				// A plain wall bounce gives x 0.025 and y zero.
				m_speedX = isSpringboard ? CHARACTER_SPRINGBOARD_SPEED_X : CHARACTER_WALL_BOUNCE_SPEED_X;
				m_speedY = isSpringboard ? CHARACTER_SPRINGBOARD_SPEED_Y : 0.0f;
				m_speedY /= -2;

				m_location.x = m_oldLocation.x;
				m_direction = m_direction.getOppositeDirection();
				break;
			case TOP:
				// Positive, the same sign gravity adds in moveSingleFrameY.
				m_speedY = CHARACTER_SPRINGBOARD_SPEED_Y;
				m_location.y = m_oldLocation.y;
				break;
			case BOTTOM:
				if ((flags & Tile.TILE_FLAGS_LAYER1_LANDING_PAD) > 0) {

					// With MEDIUM values, vertical speed under 0.15 and horizontal speed under
					// 0.15 lands safely, while 0.3 vertical or 0.22 horizontal kills. For example,
					// vertical 0.2 and horizontal 0.1 fall between these, so with feed left the
					// character is thrown back at -0.2.
					if (Math.abs(m_speedY) < SAFE_LANDING_PAD_SPEED_Y && m_speedX < SAFE_LANDING_PAD_SPEED_X) {
						processCharacterLanded();

					} else if (Math.abs(m_speedY) >= DEADLY_LANDING_PAD_SPEED_Y || m_speedX >= DEADLY_LANDING_PAD_SPEED_X) {
						processCharacterDeath();

					} else if (GameGlobals.playerStats.feed <= 0) {
						processCharacterDeath();

					} else {
						m_speedY = -CHARACTER_SPRINGBOARD_SPEED_Y;
						m_location.y = m_oldLocation.y;
					}

				} else if ((flags & Tile.TILE_FLAGS_LAYER1_WALL_BOUNCE) > 0) {
					m_speedY = -CHARACTER_SPRINGBOARD_SPEED_Y;
					m_location.y = m_oldLocation.y;

				} else {
					if (GameGlobals.playerStats.feed <= 0) {
						processCharacterDeath();

					} else {
						m_speedY = -CHARACTER_SPRINGBOARD_SPEED_Y;
						m_location.y = m_oldLocation.y;
					}
				}
				break;
			}

		} else if ((flags & Tile.TILE_FLAGS_LAYER1_STICKY_PAD) > 0) {
			// STUCK freezes both move methods and makes onTap return early, so only onFling frees
			// the character.
			if (GameGlobals.playerStats.feed <= 0) {
				processCharacterDeath();

			} else {
				m_characterState = State.STUCK;

				m_speedX = 0.0f;
				m_speedY = 0.0f;
				m_direction = m_direction.getOppositeDirection();
			}

		} else if (flags == 0) {
			// Zero flags mark a plain tile. Side contact turns the character around at walking
			// speed, top contact stops it, and bottom contact slides it with growing speed.
			switch (side) {
			case LEFT:
			case RIGHT:
				m_characterState = State.FLUNG;
				m_location.x = m_oldLocation.x;

				m_direction = m_direction.getOppositeDirection();
				m_speedX = CHARACTER_WALK_SPEED;
				m_speedY = 0.0f;
				break;

			case TOP:
				m_characterState = State.WALKING;

				m_speedX = 0.0f;
				m_speedY = 0.0f;
				m_location.y = m_oldLocation.y;
				break;

			case BOTTOM:
				if (GameGlobals.playerStats.feed <= 0) {
					processCharacterDeath();
					break;
				}

				m_characterState = State.FLUNG;
				m_location.y = m_oldLocation.y;

				// Each bottom contact adds 0.0075. Starting at 0.05, fourteen contacts reach
				// 0.155, which is capped to 0.15.
				m_speedX += CHARACTER_ICE_INCREASE_SPEED;
				if (m_speedX > CHARACTER_ICE_MAX_SPEED) {
					m_speedX = CHARACTER_ICE_MAX_SPEED;
				}
				m_speedY = 0.0f;
				break;
			}

		} else {
			Log.w("Blastro Chicken", "Unknown tile flags " + flags);
		}
	}

	private void processCharacterLanded() {
		// The bonus scales with the difficulty's ordinal, so the first enum constant pays 100000,
		// the second 200000, and so on.
		GameGlobals.playerStats.score += 100000 * (GameGlobals.playerStats.difficulty.ordinal() + 1);

		// LANDED stops both move methods and makes ignoreCollision drop every later collision.
		m_characterState = State.LANDED;
		m_location.y = m_oldLocation.y;

		GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_LANDED, this);
	}

	private void processCharacterDeath() {
		m_speedX = 0.0f;
		// DEAD still runs moveSingleFrameY, so with MEDIUM gravity the -0.1 lift gains about
		// 0.0057 per frame and turns downward after roughly eighteen frames; x stays put because
		// only WALKING and FLUNG move horizontally.
		m_speedY = -0.1f;
		m_characterState = State.DEAD;

		GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_DEAD, this);
	}

	private boolean ignoreCollision(IGameObject gameObject) {
		switch (m_characterState) {
		case LANDED:
		case DEAD:
			return true;
		}

		if (gameObject.getGameObjectType() == GameObjectType.STATIC_OBJECT) {
			IStaticObject staticObject = (IStaticObject) gameObject;
			short flags = staticObject.getTileObject().layer1Flags;
			if ((flags & Tile.TILE_FLAGS_LAYER1_CHARACTER_DEATH) > 0
					|| (flags & Tile.TILE_FLAGS_LAYER1_IMPASSABLE) > 0
					|| (flags & Tile.TILE_FLAGS_LAYER1_SPRING_BOARD) > 0
					|| (flags & Tile.TILE_FLAGS_LAYER1_STICKY_PAD) > 0
					// TODO: Why TILE_FLAGS_LAYER1_WALL_BOUNCE is not simulatenous
					// collision?
					|| (flags & Tile.TILE_FLAGS_LAYER1_WALL_BOUNCE) > 0
					|| flags == 0) {
				// Static tiles are checked in its entirety
				return false;
			}
		}

		// Removing this frame's copy from the completed list keeps the entry through the coming
		// postMove. An ignore therefore persists while the overlap continues and ends on the first
		// frame with no ignored contact.
		if (m_collisionIgnoreList.contains(gameObject.getGameObjectType())) {
			m_collisionIgnoreCompletedList.remove(gameObject.getGameObjectType());
			return true;
		}

		return false;
	}

	@Override
	public void setLocation(PointF point) {
		m_location.x = point.x;
		m_location.y = point.y;
		resetCharacterMovement();
	}

	@Override
	public PointF getLocation() {
		// Returns the live field, so a caller that changes the point moves the character.
		return m_location;
	}

	/**
	 * While FLUNG below 0.1 horizontal speed, this cycles tiles 0..2; faster flings and the
	 * remaining moving states use 5..6 facing right and 3..4 facing left. For example, m_tileNum 7
	 * facing right gives 5 + 7 % 2 = 6.
	 */
	@Override
	public short getTileNum() {
		short prefixTileNum;

		switch (m_characterState) {
		case FLUNG:
			if (m_speedX < CHARACTER_WALK_SPEED * 2) {
				prefixTileNum = (short) (TAP_FLAP_START_TILE + m_tileNum % TAP_FLAP_TILE_LENGTH);

			} else if (m_direction == Direction.RIGHT) {
				prefixTileNum = (short) (DIRECTION_RIGHT_FLUNG_START_TILE + m_tileNum % DIRECTION_RIGHT_FLUNG_TILE_LENGTH);

			} else {
				prefixTileNum = (short) (DIRECTION_LEFT_FLUNG_START_TILE + m_tileNum % DIRECTION_LEFT_FLUNG_TILE_LENGTH);
			}
			break;

		case LANDED:
			prefixTileNum = LANDED_START_TILE;
			break;

		case DEAD:
			prefixTileNum = DEAD_START_TILE;
			break;

		default:
			if (m_direction == Direction.RIGHT) {
				prefixTileNum = (short) (DIRECTION_RIGHT_FLAP_START_TILE + m_tileNum % DIRECTION_RIGHT_FLAP_TILE_LENGTH);

			} else {
				prefixTileNum = (short) (DIRECTION_LEFT_FLAP_START_TILE + m_tileNum % DIRECTION_LEFT_FLAP_TILE_LENGTH);
			}
			break;
		}

		return prefixTileNum;
	}

	@Override
	public void preMove(int frame) {
		if (frame % 2 == 0) {
			// Advancing every second frame runs the animation at half the frame rate.
			m_tileNum++;
		}

		m_collisionIgnoreCompletedList.addAll(m_collisionIgnoreList);
	}

	@Override
	public void postMove(int frame) {
		if (m_collisionIgnoreCompletedList.size() > 0) {
			if (m_characterState == State.FLUNG && m_speedY < 0) {
				// While flung upward, the static-object ignore is held for another frame even if
				// no ignored contact happened.
				m_collisionIgnoreCompletedList.remove(GameObjectType.STATIC_OBJECT);
			}

			// One copy goes for each copy left, so a copy kept back above stays ignored.
			for (GameObjectType type : m_collisionIgnoreCompletedList) {
				m_collisionIgnoreList.remove(type);
			}
			m_collisionIgnoreCompletedList.clear();
		}

		// The playfield spans x 0..7. Beyond that, the edge is handled as a wall-bounce tile.
		if (m_location.x < 0 || m_location.x > 7) {
			Side side = m_location.x < 0 ? Side.LEFT : Side.RIGHT;
			// Screen borders bounce like wall-bounce tiles
			processStaticObjectCollision(Tile.TILE_FLAGS_LAYER1_WALL_BOUNCE, side);

			// y only reaches -10 through the clamp in moveSingleFrameY. At that ceiling the 0.025
			// bounce push is halved to 0.0125.
			if (m_location.y <= -10) {
				m_speedX /= 2;
			}
		}
	}

	@Override
	public void moveSingleFrameX(int frame) {
		// Saved before any early return, so a later restore from a frozen state leaves x
		// unchanged.
		m_oldLocation.x = m_location.x;

		switch (m_characterState) {
		case LANDED:
		case STUCK:
			return;

		default:
			// The signed step is taken before the cap below, so the cap shapes m_speedX for later
			// frames.
			float newSpeedX = m_direction == Direction.RIGHT ? m_speedX : -m_speedX;
			if (m_speedX > MAX_HORIZONTAL_SPEED) {
				m_speedX = MAX_HORIZONTAL_SPEED;
			}

			switch (m_characterState) {
			case WALKING:
			case FLUNG:
				m_location.x += newSpeedX;
				break;
			}

			if (m_characterState == State.WALKING) {
				m_characterState = State.FALLING;
			}
			break;
		}
	}

	@Override
	public void moveSingleFrameY(int frame) {
		m_oldLocation.y = m_location.y;

		switch (m_characterState) {
		case LANDED:
		case STUCK:
			return;

		default:
			// Gravity is spread over the frame at GRAVITY / 3.5, about 0.0057 per frame on MEDIUM,
			// and the result is capped at ±MAX_GRAVITY_SPEED.
			m_speedY += GRAVITY / 3.5f;
			if (Math.abs(m_speedY) > MAX_GRAVITY_SPEED) {
				m_speedY = m_speedY > 0 ? MAX_GRAVITY_SPEED : -MAX_GRAVITY_SPEED;
			}
			m_location.y += m_speedY;
			// -10 is the vertical floor of the position; postMove uses it to detect the ceiling.
			if (m_location.y < -10) {
				m_location.y = -10;
			}
			break;
		}
	}

	@Override
	public GameCharacter getGameCharacterObject() {
		return m_character;
	}

	@Override
	public void onTap(PointF startPoint) {
		if (GameGlobals.playerStats.feed <= 0) {
			return;
		}

		if (startPoint.y > GESTURE_MAX_Y) {
			return;
		}

		switch (m_characterState) {
		case STUCK:
			return;

		case FLUNG:
		case FALLING:
		case WALKING:
			m_speedY -= GRAVITY * 5.0f;
			m_speedX -= CHARACTER_WALK_SPEED / 2;
			if (m_speedX < 0.0f) {
				m_speedX = 0.0f;
			}
			GameGlobals.playerStats.feed--;
			break;
		}
	}

	@Override
	public void onFling(PointF startPoint, PointF endPoint, float velocity) {
		if (GameGlobals.playerStats.feed <= 0) {
			return;
		}

		if (startPoint.y > GESTURE_MAX_Y) {
			return;
		}

		switch (m_characterState) {
		case STUCK:
		case FLUNG:
		case FALLING:
		case WALKING:
			float speedX = endPoint.x - startPoint.x;
			float speedY = endPoint.y - startPoint.y;

			float absSpeedX = speedX < 0 ? -speedX : speedX;
			// Drags short on both axes are scaled so one component reaches 7. For example, (3, -1)
			// becomes (7, -2.33), and (1, -3) becomes (2.33, -7). Vertical is then clamped to
			// -6..2. A drag with no sideways and no upward part is left as it is.
			if (absSpeedX < 7 && speedY > -7 && (absSpeedX > 0 || speedY < 0)) {
				if (absSpeedX + speedY >= 0) {
					speedY *= 7.0f / absSpeedX;
					absSpeedX = 7;
				} else {
					absSpeedX *= -7.0f / speedY;
					speedY = -7;
				}
			}

			if (speedY < -6) {
				speedY = -6;

			} else if (speedY > 2) {
				speedY = 2;
			}

			if (absSpeedX < MIN_FLING_SPEED_X) {
				absSpeedX = MIN_FLING_SPEED_X;
			}

			m_characterState = State.FLUNG;
			m_collisionIgnoreList.add(GameObjectType.STATIC_OBJECT);
			m_speedX = CHARACTER_WALK_SPEED * absSpeedX;
			m_speedY = FLING_SPEED_BASE_Y * speedY;
			// Faces the way the drag went; a purely vertical drag keeps the current direction.
			if ((m_direction == Direction.RIGHT && speedX < 0) || (m_direction == Direction.LEFT && speedX > 0)) {
				m_direction = m_direction.getOppositeDirection();
			}
			GameGlobals.playerStats.feed--;
			break;
		}
	}

	@Override
	public void onDrag(PointF startPoint, PointF previousPoint, PointF currentPoint) {
		// Do nothing
	}

	@Override
	public boolean processTouchEvent(UiEventType eventType) {
		return true;
	}

	@Override
	public boolean characterNeedsUpdate() {
		return true;
	}

	@Override
	public boolean checkForCharacterCollisions() {
		return true;
	}

	/**
	 * Tile indices into the character's frame strip. Flung and flap frames share the same ranges,
	 * 5..6 facing right and 3..4 facing left.
	 */
	private static final int TAP_FLAP_START_TILE = 0;
	private static final int TAP_FLAP_TILE_LENGTH = 3;

	private static final int DIRECTION_RIGHT_FLUNG_START_TILE = 5;
	private static final int DIRECTION_RIGHT_FLUNG_TILE_LENGTH = 2;
	private static final int DIRECTION_LEFT_FLUNG_START_TILE = 3;
	private static final int DIRECTION_LEFT_FLUNG_TILE_LENGTH = 2;
	private static final int DIRECTION_RIGHT_FLAP_START_TILE = 5;
	private static final int DIRECTION_RIGHT_FLAP_TILE_LENGTH = 2;
	private static final int DIRECTION_LEFT_FLAP_START_TILE = 3;
	private static final int DIRECTION_LEFT_FLAP_TILE_LENGTH = 2;

	private static final int DEAD_START_TILE = 2;
	private static final int LANDED_START_TILE = 7;

	/**
	 * LANDED and STUCK freeze both axes. DEAD keeps only vertical motion. WALKING changes to
	 * FALLING after one horizontal step.
	 */
	private enum State {
		WALKING, FALLING, FLUNG, STUCK, DEAD, LANDED
	}
}
