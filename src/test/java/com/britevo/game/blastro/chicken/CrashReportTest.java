package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Process;

import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.sun.net.httpserver.HttpServer;
import crashreports.CrashReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = ScreenShadow.class)
public class CrashReportTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private HttpServer m_server;
    private GameHost m_host;

    @Before
    public void crashOnTheTimerThread() throws Exception {
        m_server = CrashReportServer.start(80, m_folder.getRoot());
        m_host = new GameHost();
        assertTrue(m_host.waitForState(MainMenuState.class));
        FrameTimer.getInstance().addTimerTrigger(frame -> {
            throw new IllegalStateException("test crash");
        }, m_host.state(), 1);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("submit a crash report?")));
    }

    @After
    public void stop() {
        m_host.stop();
        m_server.stop(0);
    }

    @Test
    public void yesSendsTheReportThenExits() throws Exception {
        m_host.yes();
        assertTrue(m_host.waitFor(() -> ShadowProcess.wasKilled(Process.myPid())));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));

        String report = new String(Files.readAllBytes(new File(m_folder.getRoot(), "report-1.txt").toPath()));
        String[] sections = { "[:app]", "[:appVersion]", "[:osVersion]", "[:build]", "[:hardware]", "[:model]", "[:memory]",
                "[:screenSize]", "[:stackTrace]", "[:stateList]", "[:stateModificationList]", "[:playerStats]" };
        int at = 0;
        for (String section : sections) {
            at = report.indexOf(section, at);
            assertTrue(section, at >= 0);
        }
        assertTrue(report.contains("IllegalStateException: test crash"));
        assertTrue(report.contains(MainMenuState.class.getName()));
    }

    @Test
    public void noExitsAtOnceAndSendsNothing() {
        m_host.no();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        m_host.idle(500);
        assertEquals(0, m_folder.getRoot().list().length);
    }
}
