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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

public class CrashReportTest extends AppRun {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private HttpServer m_server;
    /** Starts the server's replacement, then an uncaught exception on the game's timer thread. */
    @Override
    protected void started() throws Exception {
        m_server = CrashReportServer.start(80, m_folder.getRoot());
        assertTrue(m_host.waitForState(MainMenuState.class));
        FrameTimer.getInstance().addTimerTrigger(frame -> {
            throw new IllegalStateException("test crash");
        }, m_host.state(), 1);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("submit a crash report?")));
    }

    @After
    public void stopServer() {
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
