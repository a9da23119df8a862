/*
 * Shows a tap-to-continue banner and, every 20 frames, swaps it for a bright version for 2 frames.
 * Each swap queues add or remove events for large objects on the active game manager's event
 * manager and processes them at once. doFlash is meant to be called once per frame: its first call
 * creates the normal banner, and later calls trade the two images at the set frames. Large objects
 * are redrawn only when a swap happened. dispose queues removal of whichever images are still
 * held.
 */
package com.britevo.game.blastro.chicken.state.impl;

import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.impl.LargeStaticObject;
import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;

public class TapToContinueFlasher {
    /**
     * A flash starts on each frame that is a multiple of this; frame 0 counts too, so the first
     * call can add the banner and flash it in one pass.
     */
    private static final int FLASH_TAP_TO_CONTINUE_BANNER_FREQ = 20; // every 20 frames
    /**
     * A flash begun at frame 40 is undone at frame 42, since (42 - 2) % 20 == 0.
     */
    private static final int FLASH_TAP_TO_CONTINUE_BANNER_LENGTH = 2;

    /**
     * Once created by the first doFlash, this stays set until dispose, even while the bright image
     * is on screen in its place.
     */
    private LargeStaticObject m_tapToContinueBanner = null;
    /**
     * Non-null only while the bright image is showing.
     */
    private LargeStaticObject m_tapToContinueBannerFlash = null;

    public synchronized void doFlash(int frame, boolean updateScreen) {
        GameManager gameManager = GameGlobals.activeGameManager;
        boolean refreshRequired = false;

        // we're waiting for the next level, so show the taptocontinue image
        if (m_tapToContinueBanner == null) {
            addTapForNextLevelBanner();
            refreshRequired = true;
        }

        // every X frames, we make the taptocontinue bright for Y frames
        if (frame % FLASH_TAP_TO_CONTINUE_BANNER_FREQ == 0) {
            addTapForNextLevelBannerFlash();
            refreshRequired = true;
        } else if (m_tapToContinueBannerFlash != null && ((frame - FLASH_TAP_TO_CONTINUE_BANNER_LENGTH) % FLASH_TAP_TO_CONTINUE_BANNER_FREQ == 0)) {
            removeTapForNextLevelBannerFlash();
            refreshRequired = true;
        }

        // Redraw only on frames where an image changed; the screen update below still runs
        // whenever the caller asks for it.
        if (refreshRequired) {
            gameManager.renderLargeObjects();
        }

        if (updateScreen) {
            gameManager.updateScreen();
        }
    }

    /**
     * With false, the removals stay queued until some other code processes the event queue.
     */
    public synchronized void dispose(boolean processEventQueue) {
        EventManager eventManager = GameGlobals.activeGameManager.eventManager;
        if (m_tapToContinueBanner != null) {
            eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, m_tapToContinueBanner);
            m_tapToContinueBanner = null;
        }
        if (m_tapToContinueBannerFlash != null) {
            eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, m_tapToContinueBannerFlash);
            m_tapToContinueBannerFlash = null;
        }

        if (processEventQueue) {
            eventManager.processEventQueue();
        }
    }

    private void addTapForNextLevelBanner() {
        m_tapToContinueBanner = new LargeStaticObject(ILargeObject.LargeObjectType.TAP_TO_CONTINUE_IMAGE);

        EventManager eventManager = GameGlobals.activeGameManager.eventManager;
        eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED, m_tapToContinueBanner);
        // Processing now makes the banner present before doFlash renders large objects.
        eventManager.processEventQueue();
    }

    private void addTapForNextLevelBannerFlash() {
        m_tapToContinueBannerFlash = new LargeStaticObject(ILargeObject.LargeObjectType.TAP_TO_CONTINUE_IMAGE_FLASH);

        EventManager eventManager = GameGlobals.activeGameManager.eventManager;
        // Removal and add are handled in one queue pass, so the two images swap together.
        eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, m_tapToContinueBanner);
        eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED, m_tapToContinueBannerFlash);
        eventManager.processEventQueue();
    }

    private void removeTapForNextLevelBannerFlash() {
        EventManager eventManager = GameGlobals.activeGameManager.eventManager;
        eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_ADDED, m_tapToContinueBanner);
        eventManager.queueEvent(EventManager.Event.LARGE_OBJECT_REMOVED, m_tapToContinueBannerFlash);
        // The normal banner object is reused, not recreated.
        m_tapToContinueBannerFlash = null;
        eventManager.processEventQueue();
    }
}
