package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.google.ads.AdView;

import org.junit.Test;

public class StartTest extends AppRun {

    @Test
    public void startsAtTheMainMenuWithItsPanelAndAnAd() {
        assertTrue(m_host.waitForState(MainMenuState.class));
        m_host.idle(500);
        // inside the main menu's Start game button, left of its word
        assertEquals(0xFF1565C0, m_host.screen().getPixel(20, (int) (6.9f * Constants.SCREEN_TILE_PIXEL_SIZE)));
        assertNotNull(((AdView) m_host.activity.findViewById(R.id.adView)).getAdRequest());
    }

    /** Stopped while its surface is gone, the timer ends; a new surface starts it afresh. */
    @Test
    public void aTimerStoppedWhilePausedStartsAfreshOnANewSurface() {
        assertTrue(m_host.waitForState(MainMenuState.class));
        m_host.surface.surfaceDestroyed(m_host.surface.getHolder());
        FrameTimer.getInstance().stop();
        m_host.surface.surfaceCreated(m_host.surface.getHolder());
        assertTrue(m_host.waitForState(MainMenuState.class));
    }
}
