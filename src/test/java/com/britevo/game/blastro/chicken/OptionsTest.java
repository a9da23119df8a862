/*
 * Opens OptionsActivity from the main menu's tile (7, 11) or from the options menu item, and
 * checks that its seek bars, tick boxes and market button write preferences, play sounds or start
 * activities. The started override registers Robolectric media info, so each MediaPlayer can be
 * created, and collects each new player's shadow in m_players. It then waits for the main menu.
 * volumeTestPlayer later searches that list for the volume test sound.
 */
package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britevo.game.blastro.chicken.state.impl.MainMenuState;
import com.britevo.game.blastro.chicken.state.impl.OptionsState;
import com.britevo.game.blastro.chicken.state.impl.StartGameLauncherState;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The options screen, from the main menu's Options hotspot and from the options menu. */
public class OptionsTest extends AppRun {

    /**
     * Shadows of the MediaPlayers created, in creation order, filled by the create listener set in
     * started.
     */
    private final List<ShadowMediaPlayer> m_players = new ArrayList<>();

    @Override
    protected void started() {
        // the host has media for every sound, so the sounds' players exist
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> m_players.add(shadow));
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    @Test
    public void theVolumeBarsSaveTheVolumeAndPlayTheTestSound() {
        m_host.tapTile(7, 11);
        assertTrue(m_host.waitFor(() -> m_host.front instanceof OptionsActivity));
        assertTrue(m_host.state() instanceof OptionsState);
        // The music volume reads 75% before any change is made.
        assertEquals("75%", label(R.id.musicVolumeText));

        // Seeking to 40 shows 40% and stores 0.4, the bar value divided by 100.
        m_host.seek(R.id.musicVolumeSeekBar, 40);
        assertEquals("40%", label(R.id.musicVolumeText));
        assertEquals(0.4f, PreferenceUtil.getMusicVolume(), 0.001f);
        ShadowMediaPlayer testSound = volumeTestPlayer();
        assertEquals(ShadowMediaPlayer.State.STARTED, testSound.getState());

        // with effects off, SoundManager plays no test sound
        MediaPlayer player = (MediaPlayer) org.robolectric.util.ReflectionHelpers.getField(testSound, "player");
        player.pause();
        m_host.seek(R.id.effectsVolumeSeekBar, 0);
        // At 0 the label reads <Sound off> instead of a percentage, and the stored volume is 0.
        assertEquals("<Sound off>", label(R.id.effectsVolumeText));
        assertEquals(0f, PreferenceUtil.getEffectsVolume(), 0.001f);
        assertEquals(ShadowMediaPlayer.State.PAUSED, testSound.getState());

        m_host.done();
        assertTrue(m_host.waitForState(MainMenuState.class));
    }

    @Test
    public void theOptionsMenuItemOpensTheOptionsAndTheTickBoxesAreSavedAndRead() {
        m_host.menu(R.id.gameMenuOptionsItem);
        assertTrue(m_host.waitFor(() -> m_host.front instanceof OptionsActivity));
        m_host.click(R.id.displayIntroCheckBox);
        m_host.click(R.id.submitScoreCheckBox);
        assertFalse(PreferenceUtil.displayIntroText());
        assertFalse(PreferenceUtil.promptToSubmitScore());
        // screen tiles of 60 pixels are not larger than the 64-pixel art
        assertEquals(View.GONE, m_host.view(R.id.antiAliasCheckBox).getVisibility());
        m_host.done();

        // the game reads it: no intro text before the launcher
        m_host.startGame(4.3f);
        assertTrue(m_host.waitForState(StartGameLauncherState.class));
    }

    @Test
    @Config(qualifiers = "w600dp-h1000dp")
    public void antiAliasIsOfferedWhereTilesAreLargerThanTheArt() {
        m_host.tapTile(7, 11);
        assertTrue(m_host.waitFor(() -> m_host.front instanceof OptionsActivity));
        assertEquals(View.VISIBLE, m_host.view(R.id.antiAliasCheckBox).getVisibility());
        assertTrue(((CheckBox) m_host.view(R.id.antiAliasCheckBox)).isChecked());
        m_host.click(R.id.antiAliasCheckBox);
        assertFalse(PreferenceUtil.antiAliasFullScreen());
    }

    @Test
    public void theMarketButtonOpensThePublishersPageOrTellsOfNoMarket() {
        m_host.tapTile(7, 11);
        assertTrue(m_host.waitFor(() -> m_host.front instanceof OptionsActivity));
        m_host.click(R.id.GetFullVersionButton);
        Intent market = shadowOf(m_host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:SampleStudio", market.getDataString());

        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the second click reaches the error dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        m_host.click(R.id.GetFullVersionButton);
        assertTrue(m_host.waitFor(() -> m_host.describeDialog().contains("Error Occurred")));
    }

    /**
     * Returns the current text of the TextView with the given id.
     */
    private String label(int id) {
        return ((TextView) m_host.view(id)).getText().toString();
    }

    /**
     * Returns the shadow whose source resource is R.raw.volume_test, or null if no such player was
     * created.
     */
    private ShadowMediaPlayer volumeTestPlayer() {
        for (ShadowMediaPlayer player : m_players) {
            if (player.getSourceResId() == R.raw.volume_test) {
                return player;
            }
        }
        return null;
    }
}
