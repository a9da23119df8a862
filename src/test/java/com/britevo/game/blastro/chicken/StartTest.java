package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = ScreenShadow.class)
public class StartTest {

    private GameHost m_host;

    @Before
    public void launch() {
        m_host = new GameHost();
    }

    @After
    public void stop() {
        m_host.stop();
    }

    @Test
    public void startsAtTheMainMenuWithItsPanelAndAnAd() {
        assertTrue(m_host.waitForState(MainMenuState.class));
        m_host.idle(500);
        // inside the main menu's Start game button, left of its word
        assertEquals(0xFF1565C0, m_host.screen().getPixel(20, (int) (6.9f * Constants.SCREEN_TILE_PIXEL_SIZE)));
        assertNotNull(((AdView) m_host.activity.findViewById(R.id.adView)).getAdRequest());
    }
}
