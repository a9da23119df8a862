/*
 * Owns an event queue and the loaded level map, and applies queued add and remove events for
 * characters and large objects to the map's lists. Those changes only take effect when
 * eventManager.processEventQueue() runs. Drawing is delegated to
 * GameGlobals.activeGameMapRenderer, which must be set before any render call. Drag gestures move
 * the scroll offset and redraw the whole screen. Call loadGameMap before anything that touches
 * gameMap.
 */
package com.britevo.game.blastro.chicken.game;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.ITouchInputListener;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.event.IEventListener;
import com.britevo.game.blastro.chicken.game.map.GameMap;
import com.britevo.game.blastro.chicken.ui.UiEventType;
import com.britevo.game.blastro.chicken.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GameManager implements ITouchInputListener, IEventListener {

   /**
    * Bit flags to be combined with OR, so FLAG_DISPLAY_HUD | FLAG_KEEP_SCORE gives 3.
    */
   public static final int FLAG_NONE = 0;
   public static final int FLAG_DISPLAY_HUD = 1;
   public static final int FLAG_KEEP_SCORE = 1 << 1;

   public EventManager eventManager = new EventManager();
   public GameMap gameMap;

   /**
    * Mutated in place and returned directly by the getter, so callers hold a live view of the
    * offset.
    */
   private PointF m_mapScrollOffset = new PointF();
   private int m_flags;

   public GameManager(int flags) {
      super();
      m_flags = flags;

      // Six event types are registered. CHARACTER_LANDED, CHARACTER_LIFE_COUNT_CHANGED and
      // RENDER_SCREEN_REQUESTED are not, so queued events of those types never reach this manager.
      eventManager.addEventListener(EventManager.Event.LARGE_OBJECT_ADDED, this);
      eventManager.addEventListener(EventManager.Event.LARGE_OBJECT_REMOVED, this);
      eventManager.addEventListener(EventManager.Event.CHARACTER_ADDED, this);
      eventManager.addEventListener(EventManager.Event.CHARACTER_DEAD, this);
      eventManager.addEventListener(EventManager.Event.CHARACTER_EXITED, this);
      eventManager.addEventListener(EventManager.Event.CHARACTER_REMOVED, this);
   }

   /**
    * Level 3 loads the asset "level_3.map". An IOException becomes an IllegalStateException,
    * gameMap is replaced only on success, and the stream is closed in every case.
    */
   public void loadGameMap(final int level) {
      InputStream in = null;
      try {
         in = PrimaryActivity.getAssetInputStream("level_" + level + ".map");
         gameMap = new GameMap(in);
      } catch (IOException e) {
         throw new IllegalStateException("Could not load game map: " + level, e);
      } finally {
         FileUtils.closeQuietly(in);
      }
   }

   public PointF getMapScrollOffset() {
      return m_mapScrollOffset;
   }

   /**
    * Copies the coordinates, so the caller's PointF is not kept and later changes to it have no
    * effect here.
    */
   public void setMapScrollOffset(PointF offset) {
      m_mapScrollOffset.x = offset.x;
      m_mapScrollOffset.y = offset.y;
      ensureMapScrollBoundaries();
   }

   public void offsetMapScrollOffset(float x, float y) {
      m_mapScrollOffset.offset(x, y);
      ensureMapScrollBoundaries();
   }

   public void renderEntireScreen(boolean updateSurfaceView) {
      // The HUD is drawn when bit 0 is set: flags 3 gives 3 & 1 = 1 (HUD shown), while flags 2
      // gives 0 (HUD hidden).
      GameGlobals.activeGameMapRenderer.renderScreen(this, (m_flags & FLAG_DISPLAY_HUD) > 0);
      if (updateSurfaceView) {
         GameGlobals.activeGameMapRenderer.updateSurfaceView();
      }
   }

   public void renderCharacters() {
      GameGlobals.activeGameMapRenderer.renderCharacters(false, this);
   }

   public void restoreCharacterBackgrounds() {
      GameGlobals.activeGameMapRenderer.restoreCharacterBackgrounds(this);
   }

   public void renderScoreboard() {
      GameGlobals.activeGameMapRenderer.renderScoreboard(this, 0, true);
   }

   public void renderScoreboard(int fields) {
      GameGlobals.activeGameMapRenderer.renderScoreboard(this, fields, true);
   }

   public void renderLargeObjects() {
      GameGlobals.activeGameMapRenderer.renderLargeObjects(this);
   }

   public void renderText(String text, float x, float y) {
      GameGlobals.activeGameMapRenderer.renderText(text, x, y);
   }

   public void renderText(String text, float x, float y, float extraScale) {
      GameGlobals.activeGameMapRenderer.renderText(text, x, y, extraScale);
   }

   public void renderTextAtTileLocation(String text, float x, float y, float extraScale) {
      GameGlobals.activeGameMapRenderer.renderTextAtTileLocation(text, x, y, extraScale);
   }

   public void updateScreen() {
      GameGlobals.activeGameMapRenderer.updateSurfaceView();
   }

   public void fadeScreen(int opacity) {
      GameGlobals.activeGameMapRenderer.fadeScreen(opacity);
   }

   /**
    * Afterwards gameMap and eventManager are null, so this manager must not be used again.
    */
   public void dispose() {
      gameMap = null;
      eventManager.clearListenerList();
      eventManager = null;
   }

   private void ensureMapScrollBoundaries() {
      // TODO: Implement this
   }

   /**
    * Returns a snapshot array, so later additions or removals in the map's list do not change it.
    */
   public ICharacter[] getCharacterList() {
      List<ICharacter> l = gameMap.characters;
      return l.toArray(new ICharacter[l.size()]);
   }

   @Override
   public void onTap(PointF location) {
      // Do nothing
   }

   @Override
   public void onFling(PointF start, PointF end, float velocity) {
      // Do nothing
   }

   @Override
   public void onDrag(PointF start, PointF lastMove, PointF move) {
      // Scrolls by the change between the previous and current touch points. For example, lastMove
      // (10,20) and move (15,18) shift the offset by (5,-2), followed by a full redraw and surface
      // update.
      offsetMapScrollOffset(move.x - lastMove.x, move.y - lastMove.y);
      renderEntireScreen(true);
   }

   @Override
   public boolean processTouchEvent(UiEventType type) {
      // Accepts every event type.
      return true;
   }

   @Override
   public void onEvent(EventManager.Event event, Object object) {
      switch (event) {
      case LARGE_OBJECT_ADDED:
         gameMap.largeObjects.add((ILargeObject) object);
         break;
      case LARGE_OBJECT_REMOVED:
         gameMap.largeObjects.remove((ILargeObject) object);
         break;
      case CHARACTER_ADDED:
         gameMap.characters.add((ICharacter) object);
         break;
      case CHARACTER_REMOVED:
      case CHARACTER_EXITED:
      case CHARACTER_DEAD:
         gameMap.characters.remove(object);
         break;
      default:
         break;
      }
   }
}
