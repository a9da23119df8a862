/*
 * Asks a yes/no question in an AlertDialog and reports the answer to one click listener.
 * Cancelling with Back counts as No. processDialogComplete clears m_activeDialog before calling
 * the listener, so a second completion of the same dialog finds the field null and reports
 * nothing.
 */
package com.britevo.game.blastro.chicken.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.britevo.game.blastro.chicken.PrimaryActivity;

public class SimpleYesNoDialog implements ISimpleDialog {

	private String m_question;
	private DialogInterface.OnClickListener m_listener;
	
	private AlertDialog m_activeDialog;
	
	public SimpleYesNoDialog(String question, DialogInterface.OnClickListener listener) {
		m_question = question;
		m_listener = listener;
	}
	
	@Override
	public void show() {
		PrimaryActivity.executeUiThreadTask(new Runnable() {
			@Override
			public void run() {

				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						processDialogComplete(dialog, which);
					}
				};
				
		    	AlertDialog.Builder builder = new AlertDialog.Builder(PrimaryActivity.getInstance());
		    	builder.setMessage(m_question);
		    	// Both buttons share one listener; the which value tells them apart,
		    	// BUTTON_POSITIVE for Yes and BUTTON_NEGATIVE for No.
		    	builder.setPositiveButton("Yes", clickListener);
		    	builder.setNegativeButton("No", clickListener);
		    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						processDialogComplete(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
		    	// Builds and shows the dialog in one step, keeping a reference so that dismiss can
		    	// close it.
		    	m_activeDialog = builder.show();
			}

			private void processDialogComplete(DialogInterface dialog, int which) {
				if (m_activeDialog != null) {
					m_activeDialog.dismiss();
					m_activeDialog = null;
					m_listener.onClick(dialog, which);
				}
			}
		});
	}

	@Override
	public void dismiss() {
		PrimaryActivity.executeUiThreadTask(new Runnable() {
			@Override
			public void run() {
				if (m_activeDialog != null) {
					m_activeDialog.dismiss();
					m_activeDialog = null;
				}
			}
		});
	}
	
}
