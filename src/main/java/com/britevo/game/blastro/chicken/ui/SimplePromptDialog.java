/*
 * Shows a one-button message dialog with a title, text and an optional custom button label, built
 * from the simple_prompt_dialog layout. Pressing the button and cancelling the dialog both go
 * through processDialogComplete. That method dismisses the dialog and notifies the optional
 * listener. Creating and completing the dialog both run on the UI thread while locked on this
 * object.
 */
package com.britevo.game.blastro.chicken.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.R;

public class SimplePromptDialog implements ISimpleDialog {

	private class PromptDialog extends Dialog {

		public PromptDialog() {
			super(PrimaryActivity.getInstance());
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Cancelling is handled exactly like pressing OK.
			this.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					processDialogComplete();
				}
			});
			
			setContentView(R.layout.simple_prompt_dialog);
			setTitle(m_title);
			
			TextView tv = (TextView)findViewById(R.id.text_view);
			tv.setText(m_text);
			Button b = (Button)findViewById(R.id.ok_button);
			// With null, the button keeps the label from the layout.
			if (m_okText != null) {
				b.setText(m_okText);
			}
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					processDialogComplete();
				}
			});
			
		}

	}

	private PromptDialog m_dialog = null;
	private String m_title;
	private String m_text;
	/**
	 * Read in onCreate, so setOkButtonText must be called before show to take effect.
	 */
	private String m_okText = null;
	private DialogInterface.OnCancelListener m_listener;
	
	public SimplePromptDialog(String title, String text, DialogInterface.OnCancelListener listener) {
		m_title = title;
		m_text = text;
		m_listener = listener;
	}
	
	/**
	 * No listener: completion only closes the dialog.
	 */
	public SimplePromptDialog(String title, String text) {
		this(title, text, null);
	}
	
	public void setOkButtonText(String text) {
		m_okText = text;
	}
	
	@Override
	public void show() {
		PrimaryActivity.executeUiThreadTask(new Runnable() {
			@Override
			public void run() {
				synchronized (SimplePromptDialog.this) {
					m_dialog = new PromptDialog();
					m_dialog.show();
				}
			}
		});
	}

	@Override
	public void dismiss() {
		// The dialog closes itself when the "OK" button is pressed or it is cancelled.
	}
	
	private void processDialogComplete() {
		PrimaryActivity.executeUiThreadTask(new Runnable() {
			@Override
			public void run() {
				synchronized (SimplePromptDialog.this) {
					if (m_dialog != null) {
						m_dialog.dismiss();
						if (m_listener != null) {
							// The listener receives the dialog that was just dismissed.
							m_listener.onCancel(m_dialog);
						}
					}
				}
			}
		});
	}

}
