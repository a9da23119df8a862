package com.britevo.game.blastro.chicken.state.impl;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.CharacterFactory;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

import java.io.IOException;

/**
 * Shows the level banner while the countdown characters 3, 2, 1 and GO scroll in, then pops itself
 * after a fixed number of ticks.
 */
public class LevelCountdownState implements IState {
  
  /**
   * Counted in onTick calls, not the global frame; the state pops once m_animationFrame exceeds
   * 80, which happens on the 82nd tick.
   */
  private int LEVEL_COMPLETE_FRAME = 80;
  
  private int m_animationFrame = 0;
  private boolean m_playedCountdownCharacterSound = false;
  private ICharacter m_countdownCharacter = null;
  private ICharacter m_countdownCharacter2 = null;
  private boolean m_renderedScoreboard = false;

  // Character reference of the next countdown character
  private byte m_countdownCharacterRef = CharacterFactory.REF_COUNTDOWN_3;
  
  @Override
  public void start() {
    m_renderedScoreboard = false;
    // Pending events are applied before the full redraw so the redraw includes them.
    GameGlobals.activeGameManager.eventManager.processEventQueue();
    GameGlobals.activeGameManager.renderEntireScreen(true);
  }
  
  @Override
  public void stop() {
    // Leaving by any route removes whatever countdown characters are still present.
    processStateComplete();
  }
  
  @Override
  public void resume(IState previousState) {
    m_renderedScoreboard = false;
  }
  
  @Override
  public void pause(IState newState) {
    // Nothing to do
  }

  @Override
  public void onTick(int frame) {
    GameManager manager = GameGlobals.activeGameManager;
    
    GameGlobals.activeGameSurfaceView.processUIEventQueue();
    manager.eventManager.processEventQueue();

    // Allow the character to "count down"
    if (
         m_countdownCharacterRef < CharacterFactory.REF_COUNTDOWN_O
         &&
         (
           (m_countdownCharacter == null)
           ||
           (m_countdownCharacter.getLocation().x > Constants.SCREEN_TILES_X)
         )
      ) {
      // Remove the old character after it has finished animating
      if (m_countdownCharacter != null) {
        // A new character is created only after the previous one has moved past x = 8, and the old
        // one is removed at that point.
        manager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, m_countdownCharacter);
      }

      // Create the next character
      try {
        // 3, 2 and 1 each get one animated character. At G, both G and O are created together,
        // and the reference ends past O, so no further characters appear.
        if (m_countdownCharacterRef  < CharacterFactory.REF_COUNTDOWN_G) {
          m_countdownCharacter = createCountdownCharacter(m_countdownCharacterRef, true);
        }
        else
        {
          SoundManager.playSoundEffect(SoundManager.Sound.HIGH_BEEP);
          
          // Show the last two characters together
          m_countdownCharacter = createCountdownCharacter(m_countdownCharacterRef++, false);
          
          m_countdownCharacter2 = createCountdownCharacter(m_countdownCharacterRef++, false);
          
          // Offset the second character one unit to the right
          m_countdownCharacter2.getLocation().x += 1.0f;
        }
      } 
      catch (IOException e) {
        
        // No need to continue with this state if we are missing resources
        FrameTimer.getInstance().popActiveState();
      }
      // This also runs after the paired branch, so that branch advances the reference by three in
      // total.
      m_countdownCharacterRef++;
    }
    
    // Render background for overwritten characters
    manager.restoreCharacterBackgrounds();
    
    // Move the countdown character
    if (m_countdownCharacter != null) {
      
      m_countdownCharacter.moveSingleFrameX(frame);

      // The low beep plays once per animated character, once it passes x = 2. The final pair gets
      // the high beep instead, because m_countdownCharacter2 is set.
      if (
           !m_playedCountdownCharacterSound 
           && 
           m_countdownCharacter2 == null
           &&
           (m_countdownCharacter.getLocation().x > 2)
        )
      {
        // Play the sound for the level countdown character
        SoundManager.playSoundEffect(SoundManager.Sound.LOW_BEEP);

        m_playedCountdownCharacterSound = true;
      }
    }

    // Render the scoreboard
    if (!m_renderedScoreboard ) {
      // The scoreboard is drawn only on the first tick after start or resume.
      m_renderedScoreboard  = true;
      
      manager.renderScoreboard();
    }

    // Render characters
    manager.renderCharacters();

    // Show level text
    String text = "Level " + GameGlobals.playerStats.level;
    manager.renderText(text, Constants.LEVEL_BANNER_TEXT_X, Constants.LEVEL_BANNER_TEXT_Y);
    
    // Show the level name
    String levelName = GameGlobals.activeGameManager.gameMap.properties.mapName;
    manager.renderText(levelName, Constants.LEVEL_NAME_TEXT_X, Constants.LEVEL_NAME_TEXT_Y, 0.6f );
    
    manager.updateScreen();

    if (m_animationFrame > LEVEL_COMPLETE_FRAME) {
      FrameTimer.getInstance().popActiveState();
    }
    
    m_animationFrame++;
  }
  
  /* (non-Javadoc)
   * @see com.britevo.game.blastro.chicken.state.IState#onBackButtonExit()
   */
  @Override
  public boolean onBackButtonExit() {
    // Engine should proceed with exit
    return true;
  }
  
  private ICharacter createCountdownCharacter(byte characterRef, boolean animated) throws IOException {
    // Each new character rearms the one-shot beep in onTick.
    m_playedCountdownCharacterSound = false;

    GameCharacter character = new GameCharacter();
    
    character.locationY = 6.0f;
    
    // Animated characters start at x = -1. The static pair sit at x = 3 and, after the offset
    // applied in onTick, x = 4.
    if (animated) {
      character.byteData1 = 10;
      character.locationX = -1.0f;
    }
    else {
      character.locationX = 3.0f;
    }
    
    character.characterReference = characterRef;
    
    ICharacter newCharacter = CharacterFactory.createCharacter(character);
    // The character is added through the event queue, so it takes effect when the queue is next
    // processed.
    GameGlobals.activeGameManager.eventManager.queueEvent(EventManager.Event.CHARACTER_ADDED, newCharacter);
    
    return newCharacter;
  }

  
  private void processStateComplete() {
    
    GameManager manager = GameGlobals.activeGameManager;
    
    if (m_countdownCharacter != null) {
      manager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, m_countdownCharacter);
    }
    if (m_countdownCharacter2 != null) {
      manager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED, m_countdownCharacter2);
    }

    // Process the queued removals
    GameGlobals.activeGameManager.eventManager.processEventQueue();

    // Update the screen
    GameGlobals.activeGameManager.renderEntireScreen(true);
  }
}
