/*
 * Tests the host activity's menu behaviour: pausing while the options menu is open, quitting the
 * process, the two instruction panels, choosing a starting level up to the highest reached, the
 * back key on the splash, the menu and in a level, and the screen-off broadcast. Each test drives
 * the activity through m_host, waits for a state class, then asserts on GameGlobals,
 * PreferenceUtil, views or pixels of the drawn screen. bannerPixels counts banner-coloured pixels,
 * so a change in the drawn starting level can be detected without reading text.
 */
package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.Window;

import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.impl.GameState;
import com.britevo.game.blastro.chicken.state.impl.InstructionsState1;
import com.britevo.game.blastro.chicken.state.impl.InstructionsState2;
import com.britevo.game.blastro.chicken.state.impl.LevelCountdownState;
import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.state.impl.QuitGamePromptState;
import com.britevo.game.blastro.chicken.state.impl.SelectDifficultyState;
import com.britevo.game.blastro.chicken.state.impl.SplashScreenState;
import com.britevo.game.blastro.chicken.ui.SelectLevelDialog;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowProcess;

/** The options menu, the instructions, the starting level, the back key and the screen turning off. */
public class MenusTest extends AppRun {

    @Test
    public void theOpenOptionsMenuPausesTheGameAndQuitEndsTheProcess() {
        m_host.playLevel(1);
        // A RoboMenu is passed through onCreateOptionsMenu and then onMenuOpened, in the order
        // Android calls them when the menu opens.
        RoboMenu menu = new RoboMenu(m_host.activity);
        m_host.activity.onCreateOptionsMenu(menu);
        m_host.activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
        // The first idle lets the pause take hold before frame_count is sampled; the count must
        // then stay the same across a further 500 ms.
        m_host.idle(100);
        int frames = GameGlobals.playerStats.frame_count;
        m_host.idle(500);
        assertEquals(frames, GameGlobals.playerStats.frame_count);
        m_host.activity.onOptionsMenuClosed(menu);
        // Closing the menu resumes play, so frame_count rises again.
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.frame_count > frames));

        m_host.menu(R.id.gameMenuQuitItem);
        // ShadowProcess records the kill of this process id rather than ending the test.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theInstructionsShowTwoPanelsThenTheMenu() {
        assertTrue(m_host.waitForState(MainMenuState.class));
        // Row 8.4 is where the main menu's Instructions hotspot sits, as the state reached next
        // shows.
        m_host.tapTile(4, 8.4f);
        assertTrue(m_host.waitForState(InstructionsState1.class));
        m_host.tapTile(4, 6);
        assertTrue(m_host.waitForState(InstructionsState2.class));
        // Back on the second panel returns to the menu, and the instructions still count as
        // viewed.
        m_host.back();
        assertTrue(m_host.waitForState(MainMenuState.class));
        assertTrue(PreferenceUtil.hasViewedInstructions());
    }

    @Test
    public void aStartingLevelUpToTheHighestReachedCanBeChosen() {
        // With 8 as the highest level, the dialog must show level 8 enabled with its lock hidden
        // and level 13 disabled with its lock shown.
        PreferenceUtil.setHighestLevel(8);
        // Turning off the intro and the first-time question lets the chosen level go straight to
        // the countdown.
        PreferenceUtil.setDisplayIntroText(false);
        PreferenceUtil.setViewedInstructions(true);
        assertTrue(m_host.waitForState(MainMenuState.class));
        m_host.tapTile(4, 6.9f);
        assertTrue(m_host.waitForState(SelectDifficultyState.class));
        // Tile (6, 7.1) on the difficulty screen opens the SelectLevelDialog.
        m_host.tapTile(6, 7.1f);
        assertTrue(m_host.waitFor(() -> m_host.dialog() instanceof SelectLevelDialog));
        assertTrue(m_host.view(R.id.radioButtonLevel8).isEnabled());
        assertEquals(View.INVISIBLE, m_host.view(R.id.selectLevelLockImage8).getVisibility());
        assertFalse(m_host.view(R.id.radioButtonLevel13).isEnabled());
        assertEquals(View.VISIBLE, m_host.view(R.id.selectLevelLockImage13).getVisibility());

        // The count taken before the choice lets the wait below detect that the level number has
        // been redrawn.
        int before = bannerPixels();
        m_host.click(R.id.radioButtonLevel8);
        assertEquals(8, GameGlobals.startingLevel);
        // the chosen level is written on the screen, in the banner colour
        assertTrue(m_host.waitFor(() -> bannerPixels() != before));
        // Tile (4, 4.3) picks a difficulty, and the game then starts at the chosen level 8.
        m_host.tapTile(4, 4.3f);
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        assertEquals(8, GameGlobals.playerStats.level);
    }

    @Test
    public void theSplashIgnoresTheBackKeyAndTheMainMenuFinishesTheActivity() {
        // Right after setup the splash is showing; back is ignored there and does not finish the
        // activity.
        assertTrue(m_host.state() instanceof SplashScreenState);
        m_host.back();
        assertTrue(m_host.state() instanceof SplashScreenState);
        assertFalse(m_host.activity.isFinishing());
        assertTrue(m_host.waitForState(MainMenuState.class));
        m_host.back();
        assertTrue(m_host.activity.isFinishing());
    }

    @Test
    public void theBackKeyInALevelAsksToQuitAndNoPlaysOn() {
        m_host.playLevel(1);
        m_host.back();
        assertTrue(m_host.waitForState(QuitGamePromptState.class));
        // Tile (6, 5) is the quit prompt's No; PlayLevelTest taps (2, 5) to quit instead.
        m_host.tapTile(6, 5);
        assertTrue(m_host.waitForState(GameState.class));
        int frames = GameGlobals.playerStats.frame_count;
        // More than 24 frames must pass, which is a second at the 24 frames per second used in
        // ScoresTest, and the level must stay 1.
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.frame_count > frames + 24));
        assertEquals(1, GameGlobals.playerStats.level);
    }

    @Test
    public void theScreenTurningOffEndsTheActivity() {
        m_host.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The idle gives the broadcast time to be delivered to the activity's receiver before
        // finishing is checked.
        m_host.idle(100);
        assertTrue(m_host.activity.isFinishing());
    }

    /** Counts the banner-coloured pixels where SelectDifficultyState writes the starting level. */
    private int bannerPixels() {
        // Scans x from 3.4 to 5 tiles and y from 6.6 to 7.8 tiles; with 60-pixel tiles that is 96
        // columns (204 to 299) by 72 rows (396 to 467). Each start is truncated to int, and each
        // end is compared as a float.
        int tile = Constants.SCREEN_TILE_PIXEL_SIZE;
        int count = 0;
        for (int y = (int) (6.6f * tile); y < 7.8f * tile; y++) {
            for (int x = (int) (3.4f * tile); x < 5 * tile; x++) {
                if (m_host.screen().getPixel(x, y) == 0xFFFFF600) {
                    count++;
                }
            }
        }
        return count;
    }
}
