/*
 * Shows a confirmation dialog after a score has been submitted. Pressing its OK button and
 * cancelling it both lead to processDialogComplete, which dismisses the dialog and then passes it
 * to the optional listener given at construction.
 */
package com.britevo.game.blastro.chicken.score.processor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.britevo.game.blastro.chicken.R;

public class SubmitScoreCompleteDialog extends Dialog {

	private OnCancelListener m_listener;

	public SubmitScoreCompleteDialog(Context context) {
		// With no listener, closing the dialog only dismisses it.
		this(context, null);
	}
	
	public SubmitScoreCompleteDialog(Context context, OnCancelListener listener) {
		super(context);
		
		// The listener is kept in a field instead of being registered as the dialog's cancel
		// listener, because onCreate installs its own cancel handler.
		m_listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cancelling, for example with the back button, is sent through the same completion path
		// as the OK button.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				processDialogComplete();
			}
		});

		setContentView(R.layout.submit_score_complete_dialog);
		setTitle("Submitted Score");

		// Setup buttons
		Button okButton = (Button)findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {    		
			@Override
			public void onClick(View v) {
				processDialogComplete();
			}
		});
	}
	
	/**
	 * Dismissal happens before the listener is called, so the listener always receives an already
	 * dismissed dialog.
	 */
	private void processDialogComplete() {
		dismiss();
		
		if (m_listener != null) {
			m_listener.onCancel(SubmitScoreCompleteDialog.this);
		}
	}
}
