package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.state.impl.GetFullVersionState;
import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.state.impl.MidGameAnimationState;
import com.britevo.game.blastro.chicken.state.impl.QuitGamePromptState;
import com.britevo.game.blastro.chicken.state.impl.RateApplicationState;
import com.britevo.game.blastro.chicken.state.impl.SubmitScorePromptState;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

import org.junit.Test;

/** The free version's prompts; the build stays full, each test sets the free version itself. */
public class FreeVersionTest extends AppRun {

    @Override
    protected void started() {
        Constants.VERSION_ID = Constants.VERSION_FREE;
    }

    @Test
    public void theFifthGameAsksForARating() {
        // three games are counted from the start; this is the fourth
        PreferenceUtil.incrementGamesPlayed();
        quitAGame();
        assertTrue(m_host.waitForState(RateApplicationState.class));
        m_host.tapTile(4, 7.5f);
        assertEquals("market://details?id=com.britevo.game.blastro.chicken.free", shadowOf(m_host.activity).getNextStartedActivity().getDataString());
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    @Test
    public void theTenthGameOffersTheFullVersion() {
        for (int game = 4; game <= 9; game++) {
            PreferenceUtil.incrementGamesPlayed();
        }
        quitAGame();
        assertTrue(m_host.waitForState(GetFullVersionState.class));
        m_host.tapTile(4, 7.75f);
        assertEquals("market://details?id=com.britevo.game.blastro.chicken", shadowOf(m_host.activity).getNextStartedActivity().getDataString());
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    @Test
    public void theFreeGameEndsAfterLevel13sAnimation() {
        m_host.playLevel(12);
        m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(0.5f, 4.9f)));
        assertTrue(m_host.continueAfterLanding());
        assertTrue(m_host.waitForState(MidGameAnimationState.class));
        m_host.back();
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("downloading the full version")));
        m_host.click(R.id.ok_button);
        assertTrue(m_host.waitForState(SubmitScorePromptState.class));
        m_host.tapTile(6, 6.7f);
        // the win counts as a game, and the free version's highest level is 12
        assertTrue(m_host.waitForState(RateApplicationState.class));
        assertEquals(12, PreferenceUtil.getHighestLevel());
        m_host.tapTile(6, 11);
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    private void quitAGame() {
        m_host.playLevel(1);
        m_host.back();
        assertTrue(m_host.waitForState(QuitGamePromptState.class));
        m_host.tapTile(2, 5);
    }
}
