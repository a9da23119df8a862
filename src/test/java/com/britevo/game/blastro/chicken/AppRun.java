package com.britevo.game.blastro.chicken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each test starts the app on a 480x800 screen, as a device would, and stops it at the end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = ScreenShadow.class)
public abstract class AppRun {

    protected GameHost m_host;

    @Before
    public void launch() throws Exception {
        m_host = new GameHost();
        started();
    }

    /** More setup once the app has started; none by default. */
    protected void started() throws Exception {
    }

    @After
    public void stop() {
        m_host.stop();
    }
}
