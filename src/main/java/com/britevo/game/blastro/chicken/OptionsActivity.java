/*
 * Builds the options screen from stored preferences and writes each change straight back to them.
 * Both volume seek bars share one listener class, keyed by the id of the label it updates: the
 * label follows every progress change, but the volume is saved and applied to SoundManager only
 * when the drag ends, followed by a test sound. The check boxes save on each toggle. The
 * anti-alias box appears only on screens whose tiles are larger than the bitmap tiles, and
 * toggling it rebuilds the paint on the active map renderer.
 */
package com.britevo.game.blastro.chicken;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

/**
 * This activity manages the options tab within the app.
 */
public class OptionsActivity extends Activity {
    
    /**
     * The label id does two jobs: it names the TextView to update, and it selects which volume the
     * release handler saves.
     */
    private final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final int m_textLabelId;
        
        public SeekBarChangeListener(int textLabelId) {
            this.m_textLabelId = textLabelId;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            // This fires on every step of a drag, so the label tracks the thumb while nothing is
            // saved yet.
            setProgressText(m_textLabelId, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            
            // Turns the position into a fraction from 0 to 1; for example, progress 40 with max
            // 100 gives 0.4.
            float volume = (float)seekBar.getProgress() / (float)seekBar.getMax();
            
            // Music or effects?
            switch(m_textLabelId) {
                // Any label id other than the two volume labels saves nothing, but the test sound
                // below still plays.
                case R.id.musicVolumeText:
                    PreferenceUtil.setMusicVolume(volume);
                    SoundManager.setMusicVolume(volume);
                    break;
                    
                case R.id.effectsVolumeText:
                    PreferenceUtil.setEffectsVolume(volume);
                    SoundManager.setEffectsVolume(volume);
                    break;                    
            }
            
            // Play a bloop to test the new setting
            SoundManager.playSoundEffect(SoundManager.Sound.VOLUME_TEST, volume, false);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.options_tab);
        
        // Handle volume control
        int musicVolume = (int)(PreferenceUtil.getMusicVolume() * 100.0f);
        // The stored fraction is scaled to the 0-100 bar range and capped at the maximum; a stored
        // 1.2 becomes 120, then 100.
        if (musicVolume > 100) {
            musicVolume = 100;
        }
        
        SeekBar musicVolumeSeekBar = (SeekBar)findViewById(R.id.musicVolumeSeekBar);
        musicVolumeSeekBar.setMax(100);
        musicVolumeSeekBar.setProgress(musicVolume);
        // The listener is attached after setProgress, so setting the starting value does not
        // update the label; the explicit call below does that instead.
        musicVolumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(R.id.musicVolumeText));
        
        setProgressText(R.id.musicVolumeText, musicVolume);
        
        // Handle volume control
        int effectsVolume = (int)(PreferenceUtil.getEffectsVolume() * 100.0f);
        if (effectsVolume > 100) {
            effectsVolume = 100;
        }
        
        SeekBar effectsVolumeSeekBar = (SeekBar)findViewById(R.id.effectsVolumeSeekBar);
        effectsVolumeSeekBar.setMax(100);
        effectsVolumeSeekBar.setProgress(effectsVolume);
        effectsVolumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(R.id.effectsVolumeText));
        
        // Sets the starting label for the effects bar in the same way as for the music bar.
        setProgressText(R.id.effectsVolumeText, effectsVolume);
        
        // Handle intro text setting
        boolean displayIntro = PreferenceUtil.displayIntroText();
        
        CheckBox displayIntroCheckBox = (CheckBox)findViewById(R.id.displayIntroCheckBox);
        displayIntroCheckBox.setChecked(displayIntro);
        displayIntroCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setDisplayIntroText(isChecked);
            }
        });
        
        // Handle submit score setting
        boolean submitScore = PreferenceUtil.promptToSubmitScore();
        
        CheckBox submitScoreCheckBox = (CheckBox)findViewById(R.id.submitScoreCheckBox);
        submitScoreCheckBox.setChecked(submitScore);
        submitScoreCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setPromptToSubmitScore(isChecked);
            }
        });
        
        // Handle full-screen anti-alias setting - only if physical resolution exceeds bitmap resolution
        CheckBox antiAliasCheckBox = (CheckBox)findViewById(R.id.antiAliasCheckBox);
        
        // Constants.calculateViewSize sets BITMAP_TILE_PIXEL_SIZE to the smaller of the screen
        // tile size and 64. This test therefore passes only when screen tiles exceed 64 pixels,
        // for example 90-pixel tiles on a 720-pixel-wide screen.
        if (Constants.SCREEN_TILE_PIXEL_SIZE > Constants.BITMAP_TILE_PIXEL_SIZE) {
            boolean enableAntiAliasing = PreferenceUtil.antiAliasFullScreen();
            
            antiAliasCheckBox.setChecked(enableAntiAliasing);
            antiAliasCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The paint is recreated at once so the running game picks up the change; this
                    // call needs GameGlobals.activeGameMapRenderer to be set.
                    PreferenceUtil.setAntiAliasFullScreen(isChecked);
                    
                    // Create fresh anti-alias paint
                    GameGlobals.activeGameMapRenderer.createAntiAliasPaint();
                }
            });
        } else {
            // Hide it
            antiAliasCheckBox.setVisibility(View.GONE);
        }
    
        // Handle market button
        Button btn = (Button)findViewById(R.id.GetFullVersionButton);
        // Only the full version relabels the button; the free version keeps the text from the
        // layout.
        if (Constants.VERSION_ID == Constants.VERSION_FULL) {
            btn.setText("View Blastro Chicken in Market");
        }
        btn.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // A null link sends the market to the publisher search page instead of a single
                // app's page.
                PrimaryActivity.openLinkToMarket(null);
            }
        });
        
        // Use the music audio stream on the tab widget
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * This method sets the UI text for a particular
     * seek bar UI element.
     * 
     * @param textLabelId The ID of the text UI component.
     * @param progress The current volume from 0-100
     */
    private void setProgressText(int textLabelId, int progress) {
        // Zero is shown as sound off and any other value as a percentage, so 75 becomes "75%".
        String text = (progress == 0) ? "<Sound off>" : Integer.toString(progress) + "%";
        
        TextView tv = (TextView)findViewById(textLabelId);
        tv.setText(text);
    }
}
