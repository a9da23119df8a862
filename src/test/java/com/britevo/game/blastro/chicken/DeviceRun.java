package com.britevo.game.blastro.chicken;

import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app as a device would and performs the steps of the file named by the
 * "steps" property, one a line (see README). Run by name only:
 * mvn -q test -Dtest=DeviceRun -Dsteps=examples/start-game.steps
 */
public class DeviceRun extends AppRun {

    @Test
    public void run() throws Exception {
        print(m_host, "launch");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            perform(m_host, w);
            print(m_host, line.trim());
        }
    }

    private static void print(GameHost host, String step) {
        IState state = host.state();
        System.out.println(step + " | " + (state == null ? "-" : state.getClass().getSimpleName()) + " | " + host.describeDialog());
    }

    private static void perform(GameHost host, String[] w) throws Exception {
        switch (w[0]) {
            case "wait":
                if (w[1].matches("\\d+")) {
                    host.idle(Long.parseLong(w[1]));
                } else if (!host.waitFor(() -> host.state() != null && host.state().getClass().getSimpleName().equals(w[1]))) {
                    throw new IllegalStateException("Timed out waiting for " + w[1]);
                } else {
                    host.idle(250);
                }
                break;
            case "tap":
                host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "fling":
                String[] p = (w[1] + " " + w[2]).split("\\s+");
                host.fling(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
                break;
            case "back":
                host.back();
                break;
            case "menu":
                host.menu(id(host, w[1]));
                break;
            case "yes":
                host.yes();
                break;
            case "no":
                host.no();
                break;
            case "click":
                host.click(id(host, w[1]));
                break;
            case "type":
                host.type(id(host, w[1]), w.length > 2 ? w[2] : "");
                break;
            case "seek":
                host.seek(id(host, w[1]), Integer.parseInt(w[2]));
                break;
            case "done":
                host.done();
                break;
            case "crash":
                FrameTimer.getInstance().addTimerTrigger(frame -> {
                    throw new IllegalStateException("crash step");
                }, host.state(), 1);
                host.idle(200);
                break;
            case "screen":
                host.idle(100);
                host.saveScreen(new File(w[1]));
                break;
            default:
                throw new IllegalArgumentException("Unknown step " + w[0]);
        }
    }

    private static int id(GameHost host, String name) {
        return host.activity.getResources().getIdentifier(name, "id", host.activity.getPackageName());
    }
}
