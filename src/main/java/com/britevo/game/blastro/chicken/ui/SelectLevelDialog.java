/*
 * Lets the player choose a starting level from six fixed choices. Only levels at or below the
 * highest level saved in preferences are enabled. Each radio button reports its level to the
 * caller's listener and then closes the dialog. Locked levels show a lock image, and the button
 * matching GameGlobals.startingLevel starts checked.
 */
package com.britevo.game.blastro.chicken.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.R;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

public class SelectLevelDialog extends Dialog {

	// Public interfaces
	public interface ISelectLevelListener {
		public void onLevelSelect(int level);
	}

	private ISelectLevelListener m_listener;
	private int m_highestLevel;
	
	public SelectLevelDialog(ISelectLevelListener listener) {
		// The dialog is attached to the activity's shared instance.
		super(PrimaryActivity.getInstance());
		m_listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read again on each creation, so levels unlocked since the last showing become available.
		m_highestLevel = PreferenceUtil.getHighestLevel();
		
		setTitle("Select Starting Level");
		setContentView(R.layout.select_level_dialog);

		// The three arrays are parallel: index i in each refers to the same level. A new level
		// must be added at the same position in all three.
		int[] levels = new int[] { 1, 4, 8, 13, 18, 23 };
		int[] radioButtons = new int[] { R.id.radioButtonLevel1, R.id.radioButtonLevel4, R.id.radioButtonLevel8,
				R.id.radioButtonLevel13, R.id.radioButtonLevel18, R.id.radioButtonLevel23 };
		int[] levelLimitImages = new int[] { R.id.selectLevelLockImage1, R.id.selectLevelLockImage4, R.id.selectLevelLockImage8,
				R.id.selectLevelLockImage13, R.id.selectLevelLockImage18, R.id.selectLevelLockImage23 };
		
		for (int i = 0; i < levels.length; ++i) {
			initializeButton(levels[i], radioButtons[i], levelLimitImages[i]);
		}
	}

	private void initializeButton(int level, int buttonResourceId, int imageResourceId) {
		// Example: with a highest level of 8, levels 1, 4 and 8 are enabled, while 13, 18 and 23
		// are disabled and show their lock image.
		boolean levelPlayable = level <= m_highestLevel;
		RadioButton button = (RadioButton)findViewById(buttonResourceId);
		button.setEnabled(levelPlayable);
		button.setOnClickListener(new ButtonClickListener(level));
		button.setChecked(level == GameGlobals.startingLevel);

		ImageView levelLockImg = (ImageView)findViewById(imageResourceId);
		// INVISIBLE keeps the lock image's layout space, so the rows stay aligned.
		int levelLockVisibility = levelPlayable ? View.INVISIBLE : View.VISIBLE;
		levelLockImg.setVisibility(levelLockVisibility);
	}

	private class ButtonClickListener implements View.OnClickListener {

		private final int m_level;

		public ButtonClickListener(int level) {
			this.m_level = level;
		}

		@Override
		public void onClick(View v) {
			// The listener is told before the dialog closes.
			m_listener.onLevelSelect(m_level);
			dismiss();
		}
		
	}
}
