/*
 * Plays a scripted mid-game cutscene on its own GameManager, then hands control to a closing
 * dialog. start saves the active manager, makes a fresh one active through
 * GameGlobals.activeGameManager, and schedules every step on FrameTimer as a trigger at a running
 * frame count; stop disposes the fresh manager and restores the saved one. Image triggers fill or
 * read the shared m_images slots, queue large-object events and set m_updateLargeObjects, so
 * onTick, which drains the event queues, redraws the whole screen once before moving and rendering
 * characters. The last trigger, or the back button, calls transitionToNextState, whose dialog
 * either pops this state or pushes a score prompt.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.content.DialogInterface;
import android.graphics.PointF;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.CharacterFactory;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.ILargeObject.LargeObjectType;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.character.impl.SimpleAnimatedCharacter;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.timer.ITimerTrigger;
import com.britevo.game.blastro.chicken.ui.BitmapManager;
import com.britevo.game.blastro.chicken.ui.SimplePromptDialog;
import com.britevo.game.blastro.chicken.util.Direction;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MidGameAnimationState implements IState {

    private static final int BLASTRO_ROCK_ON_FRAME_COUNT = 12 * 8;
    private static final int BLASTRO_CONGRATS_OFF_FRAME_COUNT = 12 * 2;
    private static final int EXPLOSION_DELAY_FRAME_COUNT = 8;
    private static final int QUESTION_MARKS_FRAME_COUNT = 12 * 8;
    private static final int MISSILE_COUNT = 30;
    private static final float MISSILE_SPEED_X = .4f;
    private static final float MISSILE_SPEED_Y = .12f;
    private static final int UH_OH_BANNER_LENGTH_FRAME_COUNT = 12 * 8;
    private static final int MISSILE_LENGTH_FRAME_COUNT = 12 * 7;
    private static final int FADE_FRAMES_LENGTH = 6 * 8;

    private GameManager m_manager;
    private GameManager m_oldManager;
    /**
     * Slots 0 to 6 hold the cutscene images. A slot can be reused once its image has been removed.
     * RemoveImageTrigger sends whatever object the slot holds when it fires, so a slot's add must
     * be scheduled before its remove.
     */
    private LargeStaticObject[] m_images = new LargeStaticObject[7];
    /**
     * Starts true so the first tick does a full redraw. Each image trigger sets it again, and
     * onTick clears it after one full redraw.
     */
    private boolean m_updateLargeObjects = true;

    private static final int MISSILE_DIFF_FRAME_COUNT = 2;

    private static final int BACKGROUND_BITMAP_REFERENCE = 50;

    public MidGameAnimationState()
    {
    }

    @Override
    public void start()
    {
        // Kept so stop can make the previously active manager current again.
        m_oldManager = GameGlobals.activeGameManager;
        // Cleared before the new manager loads map 0, so the cutscene starts from an empty set of
        // bitmap definitions.
        BitmapManager.clearBitmapDefinitions();
        m_manager = new GameManager(GameManager.FLAG_NONE);
        m_manager.loadGameMap(0);
        m_manager.gameMap.properties.backgroundBitmapReference = BACKGROUND_BITMAP_REFERENCE;

        // Published globally because code outside this class, such as ScreenFader, reaches the
        // manager only through GameGlobals.activeGameManager.
        GameGlobals.activeGameManager = m_manager;

        // newFrame holds the running frame at which each step fires. Traced through the constants,
        // the steps land at frames 1, 97, 121, 205, 301, 309, 317, 325, 421 and 469.
        int newFrame = 1;

        FrameTimer frameTimer = FrameTimer.getInstance();

        // Show Congrats
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_CONGRATULATIONS_TEXT, 0), this, newFrame);

        // Show Blastro rock on
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_ROCK_ON, 1), this, newFrame);

        newFrame += BLASTRO_ROCK_ON_FRAME_COUNT;
        // Hide Congrats
        frameTimer.addTimerTrigger(new RemoveImageTrigger(0), this, newFrame);

        newFrame += BLASTRO_CONGRATS_OFF_FRAME_COUNT;
        // Hide Rock On, show hand on mouth
        frameTimer.addTimerTrigger(new RemoveImageTrigger(1), this, newFrame);
        // Slot 6 holds this hand image, kept apart from the slot 4 copy added later, so the
        // removal at frame 301 targets this one.
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_HAND_ON_MOUTH, 6), this, newFrame);

        // From here MissileTrigger reschedules itself every MISSILE_DIFF_FRAME_COUNT frames until
        // its missiles are gone, independently of the later steps.
        frameTimer.addTimerTrigger(new MissileTrigger(), this, newFrame);

        newFrame += MISSILE_LENGTH_FRAME_COUNT;
        // Show Question Marks
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_QUESTION_MARKS_TEXT, 5), this, newFrame);

       
        newFrame += QUESTION_MARKS_FRAME_COUNT;
        // Hide question marks and hand
        frameTimer.addTimerTrigger(new RemoveImageTrigger(5), this, newFrame);
        frameTimer.addTimerTrigger(new RemoveImageTrigger(6), this, newFrame);

        // Explode to the right
        frameTimer.addTimerTrigger(new ExplosionTrigger(Direction.RIGHT), this, newFrame);

        // Show Look Right
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_LOOK_RIGHT, 2), this, newFrame);
        newFrame += EXPLOSION_DELAY_FRAME_COUNT;
        // Explode to the left
        frameTimer.addTimerTrigger(new ExplosionTrigger(Direction.LEFT), this, newFrame);

        // Hide Look Right
        frameTimer.addTimerTrigger(new RemoveImageTrigger(2), this, newFrame);
        // Show Look Left
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_LOOK_LEFT, 3), this, newFrame);
        newFrame += EXPLOSION_DELAY_FRAME_COUNT;
        // Explode upward
        frameTimer.addTimerTrigger(new ExplosionTrigger(Direction.UP), this, newFrame);

        // Hide Look Left and show Hand On Mouth
        frameTimer.addTimerTrigger(new RemoveImageTrigger(3), this, newFrame);
        // Slot 4 has no scheduled removal, so this image is still shown when the fade begins, as
        // are the banners in slots 1 and 2 below.
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_HAND_ON_MOUTH, 4), this, newFrame);

        newFrame += EXPLOSION_DELAY_FRAME_COUNT;
        // Show Uh Oh and Better Hurry
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_UH_OH_TEXT, 1), this, newFrame);
        // Slots 1 and 2 are reused here; their earlier images were removed at frames 121 and 309.
        frameTimer.addTimerTrigger(new AddImageTrigger(LargeObjectType.MID_GAME_BETTER_HURRY_TEXT, 2), this, newFrame);

        newFrame += UH_OH_BANNER_LENGTH_FRAME_COUNT;
        // Fade to black
        frameTimer.addTimerTrigger(new FadeTrigger(), this, newFrame);

        newFrame += FADE_FRAMES_LENGTH;
        // Transition to next state

        frameTimer.addTimerTrigger(new AnimationCompleteTrigger(), this, newFrame);

        m_manager.renderEntireScreen(true);
    }

    @Override
    public void stop() {
        // The cutscene manager is disposed and its bitmaps are cleared before the saved manager
        // becomes active again.
        m_manager.dispose();
        m_manager = null;
        BitmapManager.clearBitmapDefinitions();

        GameGlobals.activeGameManager = m_oldManager;
    }

    @Override
    public void pause(IState newState)
    {
    }

    @Override
    public void resume(IState previousState)
    {
        // In the free version, dismissing the dialog pushes SubmitScorePromptState. When that
        // state pops back here, this state pops itself as well.
        if (previousState instanceof SubmitScorePromptState)
        {
            // We can't proceed from here. So, exit back to the parent.
            FrameTimer.getInstance().popActiveState();
        }
    }

    @Override
    public void onTick(int frame)
    {
        // Queued UI input and then queued game events are applied first, so images a trigger added
        // or removed since the last tick are in place before drawing.
        GameGlobals.activeGameSurfaceView.processUIEventQueue();
        m_manager.eventManager.processEventQueue();
        m_manager.restoreCharacterBackgrounds();

        if (m_updateLargeObjects)
        {
            m_updateLargeObjects = false;
            // Redraw the whole screen so that the backgrounds are correct.
            m_manager.renderEntireScreen(false);
        }

        ICharacter character;
        // Every character gets preMove and postMove each tick, but moves one frame in x and y only
        // while characterNeedsUpdate reports true.
        for (Iterator<ICharacter> itr = m_manager.gameMap.characters.iterator();
                itr.hasNext();)
        {
            character = itr.next();

            character.preMove(frame);

            if (character.characterNeedsUpdate())
            {
                character.moveSingleFrameX(frame);
                character.moveSingleFrameY(frame);
            }

            character.postMove(frame);
        }

        m_manager.renderCharacters();
        m_manager.updateScreen();
    }

    @Override
    public boolean onBackButtonExit() {
        // Back jumps straight to the closing dialog instead of waiting for
        // AnimationCompleteTrigger.
        transitionToNextState();
        return false;
    }

    private void transitionToNextState()
    {
        // If VERSION_ID matches neither constant, no dialog is shown and the state stays active.
        if (Constants.VERSION_ID == Constants.VERSION_FREE) {
            // Show free version dialog
            SimplePromptDialog dlg = new SimplePromptDialog("Tragedy!",
                    "What's going to happen next?\n\nCan you help Blastro save"
                    + " the day?\n\nFind out by downloading the full version, which"
                    + " contains plenty more action and plenty more levels.",
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The pushed prompt later resumes this state, and resume then pops it.
                        FrameTimer.getInstance().addActiveState(new SubmitScorePromptState());
                    }
                });

            dlg.show();
        } else if (Constants.VERSION_ID == Constants.VERSION_FULL) {
            SimplePromptDialog dlg = new SimplePromptDialog("Tragedy!",
                    "The aliens draw closer and launch a surprise attack on the unsuspecting planet.\n\nThings are looking bad for our plucky hero.\n\nIf Blastro's going to save the day, he must hurry!",
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // In the full version, cancelling the dialog ends the cutscene directly.
                        FrameTimer.getInstance().popActiveState();
                    }
                });

            dlg.setOkButtonText("Bacock!");

            dlg.show();
        }
    }
    

    private class AddImageTrigger implements ITimerTrigger
    {
        private LargeObjectType m_objectType;
        private int m_imageSlot;

        public AddImageTrigger(LargeObjectType objectType, int imageSlot)
        {
            m_objectType = objectType;
            m_imageSlot = imageSlot;
        }

        @Override
        public void onTrigger(int frame)
        {
            m_updateLargeObjects = true;
            // The new LargeStaticObject replaces whatever the slot held, and the previous object
            // is not removed here.
            m_images[m_imageSlot] = new LargeStaticObject(m_objectType);
            m_manager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED,
                m_images[m_imageSlot]);
        }
    }

    private class RemoveImageTrigger implements ITimerTrigger
    {
        private int m_imageSlot;

        public RemoveImageTrigger(int imageSlot)
        {
            m_imageSlot = imageSlot;
        }

        @Override
        public void onTrigger(int frame)
        {
            m_updateLargeObjects = true;
            // Sends the slot's current object. If the slot was never filled, this queues null.
            m_manager.eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED,
                m_images[m_imageSlot]);
        }
    }

    private class ExplosionTrigger implements ITimerTrigger
    {
        private Direction m_direction;

        public ExplosionTrigger(Direction direction)
        {
            m_direction = direction;
        }

        @Override
        public void onTrigger(int frame)
        {
            // Without a direction the explosion lands at a random spot.
            PointF location = null;
            // A random spot has x in [1, 7) and y in [2, 11).
            if (m_direction == null)
            {
                float x = (float)(Math.random() * 6 + 1);
                float y = (float)(Math.random() * 9 + 2);
                location = new PointF(x,y);
            }
            else
            {
                switch (m_direction)
                {
                    case LEFT:
                        location = new PointF(2, 3);
                        break;
                    case RIGHT:
                        location = new PointF(7, 9);
                        break;
                    case UP:
                        location = new PointF(6, 6);
                        break;
                    // Directions other than LEFT, RIGHT and UP return without starting an
                    // explosion.
                    default:
                        return;
                }
            }

            // Each explosion runs as its own state, pushed on FrameTimer above this one.
            FrameTimer.getInstance().addActiveState(
                new CharacterExplosionState(location));
        }
    }

    private class FadeTrigger implements ITimerTrigger
    {
        /**
         * With 48 steps, the fader adds 100 / 48 = 2 per step.
         */
        private ScreenFader m_screenFader = new ScreenFader(FADE_FRAMES_LENGTH, false);

        @Override
        public void onTrigger(int frame)
        {
            // The trigger schedules itself for the next frame before fading, so it fires once per
            // frame until fadeComplete. With 48 steps that is 49 fades, ending at a value of 98.
            if (!m_screenFader.fadeComplete())
            {
                FrameTimer.getInstance().addTimerTrigger(this, MidGameAnimationState.this, 1);
                m_screenFader.fadeFromFullContrast();
                GameGlobals.activeGameManager.updateScreen();
            }
        }
    }

    private class MissileTrigger implements ITimerTrigger
    {
        /**
         * The sound plays once, on the first firing, not once per missile.
         */
        private boolean m_playedSound = false;
        private int m_missileCount = 0;
        private List<SimpleAnimatedCharacter> m_missileList =
            new CopyOnWriteArrayList<SimpleAnimatedCharacter>();

        @Override
        public void onTrigger(int frame)
        {
            if (!m_playedSound) {
                m_playedSound = true;
                SoundManager.playSoundEffect(SoundManager.Sound.MISSILE);
            }

            // One missile is spawned per firing, up to MISSILE_COUNT. Firing every 2 frames, the
            // 30 missiles spawn over about 60 frames.
            if (m_missileCount < MISSILE_COUNT)
            {
                m_missileCount++;
                GameCharacter gameCharacter = new GameCharacter();
                gameCharacter.characterReference = CharacterFactory.REF_MISSILE;
                gameCharacter.locationX = 9;
                // The starting height is random in [-2, 2), while x always starts at 9.
                gameCharacter.locationY = (float)(Math.random() * 4) - 2;
                gameCharacter.flags = 1;
                gameCharacter.byteData1 = 99;
                gameCharacter.byteData2 = 99;
                SimpleAnimatedCharacter ch = new SimpleAnimatedCharacter(gameCharacter);
                ch.setSpeed(MISSILE_SPEED_X, MISSILE_SPEED_Y);
                m_missileList.add(ch);

                m_manager.eventManager.queueEvent(
                    EventManager.Event.CHARACTER_ADDED, ch);
            }

            SimpleAnimatedCharacter missile;
            // Because the list is a CopyOnWriteArrayList, removing from it inside the loop is
            // allowed; the iterator keeps walking its own snapshot.
            for (Iterator<SimpleAnimatedCharacter> itr = m_missileList.iterator(); itr.hasNext();)
            {
                missile = itr.next();
                // The scan starts at the oldest missile and stops at the first one still in view.
                // All missiles start at the same x with the same speed, so older ones pass x = -1
                // first.
                if (missile.getLocation().x <= -1)
                {
                    m_missileList.remove(missile);
                    m_manager.eventManager.queueEvent(EventManager.Event.CHARACTER_REMOVED,
                        missile);
                }
                else
                {
                    break;
                }
            }

            // The first firing always adds a missile, so the trigger repeats at least once. It
            // stops rescheduling only when every missile has been removed, even after spawning has
            // ended.
            if (!m_missileList.isEmpty())
                FrameTimer.getInstance().addTimerTrigger(this,
                    MidGameAnimationState.this, MISSILE_DIFF_FRAME_COUNT);
        }
    }

    private class AnimationCompleteTrigger implements ITimerTrigger
    {
        @Override
        public void onTrigger(int frame)
        {
            transitionToNextState();
        }
    }
}
