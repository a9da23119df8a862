/*
 * Shows an indeterminate progress dialog that can be cancelled. Cancelling asks for confirmation
 * in a yes/no dialog instead of stopping at once. Answering No shows the progress dialog again;
 * answering Yes passes the cancel to the caller's listener. All showing and closing is posted
 * through PrimaryActivity.executeUiThreadTask, and the two dialog fields track whichever progress
 * or confirmation dialog is current.
 */
package com.britevo.game.blastro.chicken.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.britevo.game.blastro.chicken.PrimaryActivity;

public class SimpleProgressDialog implements ISimpleDialog {

	private String m_title;
	private String m_message;
	private String m_cancelMessage;
	private DialogInterface.OnCancelListener m_listener;
	
	private Dialog m_activeDialog;
	private SimpleYesNoDialog m_cancelDialog;
	
	public SimpleProgressDialog(String title, String message, String cancelMessage, DialogInterface.OnCancelListener listener) {
		m_title = title;
		m_message = message;
		m_cancelMessage = cancelMessage;
		m_listener = listener;
	}
	
	@Override
	public void show() {
		PrimaryActivity.executeUiThreadTask(new Runnable() {
			@Override
			public void run() {
				closeActiveDialog();
				// The two true arguments make the dialog indeterminate and cancelable, so Back
				// triggers the confirmation below.
				m_activeDialog = ProgressDialog.show(PrimaryActivity.getInstance(), m_title, m_message, true, true, 
						new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						closeActiveDialog();
						m_cancelDialog = new SimpleYesNoDialog(m_cancelMessage, 
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								closeActiveDialog();
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE: {
										// No--Continue activity
										show();
										break;
									}
									case DialogInterface.BUTTON_POSITIVE: {
										// Yes--Cancel activity
										m_listener.onCancel(null);
										break;
									}
								}
							}
							
						});
						m_cancelDialog.show();
					}
				});
			}
		});
	}

	@Override
	public void dismiss() {
		closeActiveDialog();
	}

	/**
	 * The close is posted to the UI thread, so it takes effect when that task runs, not when this
	 * method returns.
	 */
	private void closeActiveDialog() {
		PrimaryActivity.executeUiThreadTask(new Runnable() {
			@Override
			public void run() {
				if (m_activeDialog != null) {
					m_activeDialog.dismiss();
					m_activeDialog = null;
				}
	
				if (m_cancelDialog != null) {
					m_cancelDialog.dismiss();
					m_cancelDialog = null;
				}
			}
		});
	}

}
