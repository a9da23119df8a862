/*
 * Takes the game to the submit-score prompt, either by a game over on level 4 after collecting its
 * 100k bonus or by completing a speed run. It then checks the SubmitScoreDialog, name changes and
 * each mode's board through ScoreloopManagerSingleton. scorePromptAfterGameOver is the shared
 * setup for three of the tests, and onBoard searches a mode's scores for a login with an exact
 * result. Modes appear only as numbers: 1 is the board that high scores opens with, and 4 is where
 * a speed run is submitted.
 */
package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevo.game.blastro.chicken.character.IGameObject.GameObjectType;
import com.britevo.game.blastro.chicken.character.impl.BonusCharacter;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.score.processor.SubmitScoreDialog;
import com.britevo.game.blastro.chicken.state.impl.CharacterExplosionState;
import com.britevo.game.blastro.chicken.state.impl.GameCompleteAnimationState;
import com.britevo.game.blastro.chicken.state.impl.GameCompleteTextState;
import com.britevo.game.blastro.chicken.state.impl.GameFailedState1;
import com.britevo.game.blastro.chicken.state.impl.GameFailedState2;
import com.britevo.game.blastro.chicken.state.impl.GameState;
import com.britevo.game.blastro.chicken.state.impl.HighscoreState;
import com.britevo.game.blastro.chicken.state.impl.LevelCountdownState;
import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.state.impl.SubmitScorePromptState;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Test;

import java.util.List;

/** Submitting a score at the end of a game, changing the name it goes under, and the high scores. */
public class ScoresTest extends AppRun {

    @Test
    public void yesSubmitsTheFinalScoreUnderTheLoadedUser() {
        scorePromptAfterGameOver();
        // Tile (2, 6.7) is Yes on the submit prompt; the wait also requires the name field to have
        // been filled in.
        m_host.tapTile(2, 6.7f);
        assertTrue(m_host.waitFor(() -> m_host.dialog() instanceof SubmitScoreDialog && text(R.id.userNameText).length() > 0));
        String login = ScoreloopManagerSingleton.get().getLogin();
        // The name field starts as the current login, and the score field as 100000, the bonus
        // collected on level 4.
        assertEquals(login, text(R.id.userNameText));
        assertEquals("100000", text(R.id.userScoreText));
        m_host.click(R.id.submitButton);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("Submitted Score")));
        // The score must now be in mode 1 under that login with a result of 100000.
        assertTrue(onBoard(1, login, 100000));
        m_host.click(R.id.ok_button);
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    @Test
    public void noToTryingAgainThenNoToSubmittingGoesBackToTheMenu() {
        scorePromptAfterGameOver();
        // Tile (6, 6.7) is No on the submit prompt, which returns to the menu.
        m_host.tapTile(6, 6.7f);
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    @Test
    public void aNewNameIsTakenATooShortOneIsRefusedAndAnEmptyOneCannotBeSent() {
        scorePromptAfterGameOver();
        m_host.tapTile(2, 6.7f);
        assertTrue(m_host.waitFor(() -> m_host.dialog() instanceof SubmitScoreDialog && text(R.id.userNameText).length() > 0));
        String login = ScoreloopManagerSingleton.get().getLogin();
        // An empty name disables Submit, so nothing can be sent.
        m_host.type(R.id.userNameText, "");
        assertFalse(m_host.view(R.id.submitButton).isEnabled());

        // A two-letter name is refused with a too-short error and the login is left unchanged; OK
        // returns to the dialog.
        m_host.type(R.id.userNameText, "ab");
        m_host.click(R.id.submitButton);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("Error Changing User Name")));
        assertTrue(m_host.describeDialog().contains("too short"));
        m_host.click(R.id.ok_button);
        assertTrue(m_host.waitFor(() -> m_host.dialog() instanceof SubmitScoreDialog));
        assertEquals(login, ScoreloopManagerSingleton.get().getLogin());

        // Prefixing the login gives a name that is long enough and differs from the current one;
        // once it is submitted, the login becomes that name and the score is listed under it.
        m_host.type(R.id.userNameText, "Hero" + login);
        m_host.click(R.id.submitButton);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("Submitted Score")));
        assertEquals("Hero" + login, ScoreloopManagerSingleton.get().getLogin());
        assertTrue(onBoard(1, "Hero" + login, 100000));
    }

    @Test
    public void aSpeedRunIsSubmittedAsMode4WithItsTimeAndTheFasterTimeIsListedFirst() {
        // a slower run of an hour is on the board already
        ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
        Score slower = new Score(3600.0, null);
        slower.setMode(4);
        ScoreloopManagerSingleton.get().onGamePlayEnded(slower, null);
        PreferenceUtil.setDisplayIntroText(false);
        PreferenceUtil.setViewedInstructions(true);
        m_host.startGame(11);
        assertTrue(m_host.waitForState(GameState.class));
        // on to level 28 at once: land on level 1's pad, as level 27 would be
        m_host.onTimer(() -> {
            // The level and the location are set in one onTimer call, so the landing is handled
            // with level 27 already in place.
            GameGlobals.playerStats.level = 27;
            m_host.chicken().setLocation(new PointF(6.5f, 4.9f));
        });
        assertTrue(m_host.continueAfterLanding());
        assertTrue(m_host.waitForState(LevelCountdownState.class));
        assertTrue(m_host.waitForState(GameState.class));
        // Level 28's pad is on the left, at the same point MilestonesTest uses.
        m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(0.5f, 4.9f)));
        assertTrue(m_host.continueAfterLanding());
        assertTrue(m_host.waitForState(GameCompleteAnimationState.class));
        m_host.back();
        assertTrue(m_host.waitForState(GameCompleteTextState.class));
        m_host.tapTile(4, 6);
        assertTrue(m_host.waitForState(SubmitScorePromptState.class));
        m_host.tapTile(2, 6.7f);
        assertTrue(m_host.waitFor(() -> m_host.dialog() instanceof SubmitScoreDialog && text(R.id.userNameText).length() > 0));
        m_host.click(R.id.submitButton);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("Submitted Score")));
        // Frames are turned into seconds at 24 per second; for example, 600 frames give 25.0.
        // onBoard compares with ==, so the stored result must equal this exactly.
        double seconds = GameGlobals.playerStats.total_frame_count / 24.0;
        assertTrue(onBoard(4, ScoreloopManagerSingleton.get().getLogin(), seconds));
        // Index 0 of mode 4 must be this run rather than the seeded 3600, so the faster time is
        // listed first.
        assertEquals(seconds, ScoreloopManagerSingleton.get().getScores(4).get(0).getResult(), 0);
    }

    @Test
    public void highScoresShowTheBoardOfTheModeThenReturnToTheMenu() {
        assertTrue(m_host.waitForState(MainMenuState.class));
        // Tile (4, 9.75) is the main menu's high-scores hotspot; it opens
        // LeaderboardsScreenActivity with mode 1 in its intent.
        m_host.tapTile(4, 9.75f);
        assertTrue(m_host.waitFor(() -> m_host.front instanceof LeaderboardsScreenActivity));
        assertTrue(m_host.state() instanceof HighscoreState);
        assertEquals(1, m_host.front.getIntent().getIntExtra("mode", -1));
        ViewGroup content = (ViewGroup) m_host.front.findViewById(android.R.id.content);
        // The list is the first child of the first child of the content view.
        TextView list = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        List<Score> board = ScoreloopManagerSingleton.get().getScores(1);
        // The text must name the top score's login, or show No scores yet. when the board is
        // empty.
        assertTrue(list.getText().toString().contains(board.isEmpty() ? "No scores yet." : board.get(0).getLogin()));
        m_host.done();
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    /** Level 4: the 100k bonus, then three lives lost on its deadly bottom row, then No to trying again. */
    private void scorePromptAfterGameOver() {
        m_host.playLevel(4);
        // The first PLUS_100k_SCORE object is the bonus; moving the chicken onto it must bring the
        // score to exactly 100000.
        BonusCharacter bonus = (BonusCharacter) m_host.characters(GameObjectType.PLUS_100k_SCORE).get(0);
        m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(bonus.getLocation().x, bonus.getLocation().y)));
        assertTrue(m_host.waitFor(() -> GameGlobals.playerStats.score == 100000));
        // Three deaths at (3, 10), on the bottom row, each confirmed by the explosion state; the
        // GameState wait at the top of each pass lets the replay start before the next move.
        for (int life = 0; life < 3; life++) {
            m_host.waitForState(GameState.class);
            m_host.onTimer(() -> m_host.chicken().setLocation(new PointF(3, 10)));
            assertTrue(m_host.waitForState(CharacterExplosionState.class));
        }
        assertTrue(m_host.waitForState(GameFailedState1.class));
        // The tap is repeated until GameFailedState2 is reached.
        assertTrue(m_host.waitFor(() -> {
            m_host.tapTile(4, 8);
            return m_host.state() instanceof GameFailedState2;
        }));
        // The pause gives a tip time to appear before the test asserts that none did.
        m_host.idle(250);
        // no tip after level 4
        assertNull(m_host.dialog());
        // Tile (6, 11) answers No to trying again, which leads to the submit prompt.
        m_host.tapTile(6, 11);
        assertTrue(m_host.waitForState(SubmitScorePromptState.class));
    }

    private String text(int id) {
        return ((TextView) m_host.view(id)).getText().toString();
    }

    /**
     * Scans the mode's scores in order and needs both the login and an exactly equal double
     * result.
     */
    private static boolean onBoard(int mode, String login, double result) {
        for (Score score : ScoreloopManagerSingleton.get().getScores(mode)) {
            if (score.getLogin().equals(login) && score.getResult() == result) {
                return true;
            }
        }
        return false;
    }
}
