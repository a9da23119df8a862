/*
 * Runs the score-submission dialog: each time it is shown it loads the player's user record
 * through a UserController and fills in the name field and the current score. Submitting may first
 * rename the user through UserDataSubmitterProcessor. After a successful rename it submits the
 * score through ScoreSubmitterProcessor. Every exit path, whether a button, back-cancel, a
 * cancelled progress dialog or a declined retry, goes through processDialogComplete, which
 * dismisses the dialog and notifies the listener. Helper dialogs are stored in m_progressDialog,
 * and closeActiveDialog closes them before the next one opens.
 */
package com.britevo.game.blastro.chicken.score.processor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;
import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.R;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.ui.ISimpleDialog;
import com.britevo.game.blastro.chicken.ui.SimpleProgressDialog;
import com.britevo.game.blastro.chicken.ui.SimpleYesNoDialog;

public class SubmitScoreDialog extends Dialog
{
	/**
	 * Null until the user query succeeds; while null the name field is cleared and disabled, and
	 * doScoreSubmit dereferences it, so submitting expects the data to be loaded.
	 */
	private User m_userData = null;
	/**
	 * Trimmed name field text kept current by the TextWatcher; it differs from the loaded login
	 * only if the player edited it, which decides whether a rename runs before the score submit.
	 */
	private String m_newUserName = null;
	/**
	 * Holds whichever helper dialog is up, either the loading progress dialog or the retry prompt,
	 * so closeActiveDialog and dismiss can close it.
	 */
	private ISimpleDialog m_progressDialog = null;
	/**
	 * Set while a retry prompt is open so that repeated failure callbacks do not stack more
	 * prompts; it is cleared once the player answers.
	 */
	private boolean m_processingFailure = false;

	/**
	 * Nulled after the first completion so the caller is notified at most once, even when several
	 * exit paths fire.
	 */
	private IScoreSubmitListener m_scoreSubmitListener;
	
	public SubmitScoreDialog(Context context, IScoreSubmitListener scoreSubmitListener)
	{
		super(context);
		
		m_scoreSubmitListener = scoreSubmitListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Setup on-show behavior
		setOnShowListener(new DialogInterface.OnShowListener() {
		
			@Override public void onShow(DialogInterface dialog)
			{
				// Request initial user data
				doUserDataQuery();
			}
		});

		// Setup on-cancel behavior
		setOnCancelListener(new OnCancelListener()
		{
            // Back or outside-touch cancellation is reported the same way as the Cancel button.
            @Override
            public void onCancel(DialogInterface dialog)
            {
            	// User cancel
                processDialogComplete(IScoreSubmitListener.Result.CANCELED);
            }
        });
		
		// Initialize the main view
		setContentView(R.layout.submit_score_dialog);
		setTitle("Submit Score");
		
		// Setup click handlers
		Button submitButton = (Button)findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doScoreSubmit();
			}
		});
		
		Button cancelButton = (Button)findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Send a cancel and close the dialog
				processDialogComplete(IScoreSubmitListener.Result.CANCELED);
			}
		});
		
		// Setup user name handling
		EditText usernameText = (EditText)findViewById(R.id.userNameText);
		usernameText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// We enable the submit button if there is text
				Button submitButton = (Button)findViewById(R.id.submitButton);
				// Example: typing "  bob " stores "bob" and enables Submit, while only spaces
				// store "" and keep it disabled.
				m_newUserName = s.toString().trim();
				submitButton.setEnabled(m_newUserName.length() > 0);
			}
			
		});
		
		// Applies the initial state, with no user data yet, before the query answers.
		updateUserData();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Runs on the UI thread. The dialog is dismissed every time this is called, but the listener
	 * is notified only while it is still non-null, because it is nulled right after the call.
	 */
	private void processDialogComplete(final IScoreSubmitListener.Result result)
	{
		// Post the dismiss to the UI thread
		PrimaryActivity.executeUiThreadTask(new Runnable()
		{
			public void run()
			{
            	// Make sure that this is only called once
            	synchronized (this)
            	{
            		SubmitScoreDialog.this.dismiss();

            		// Notify the score submitter
                    if (m_scoreSubmitListener != null)
                    	m_scoreSubmitListener.onScoreSubmit(result);
            	
                    m_scoreSubmitListener = null;
                }
            }
        });
	}
	
	/**
	 * Shows a cancellable progress dialog and then starts loadUser; the observer callbacks are
	 * posted back to the UI thread before they touch the dialogs or the views.
	 */
	private void doUserDataQuery()
	{
		PrimaryActivity.executeUiThreadTask(new Runnable()
		{
			@Override
			public void run()
			{
				// Bring up the progress dialog
				m_progressDialog = new SimpleProgressDialog("Retrieving User Data", "Retrieving your user information.\n\nPlease wait...", "Do you want to cancel getting your user data?",
									new DialogInterface.OnCancelListener()
									{
										@Override
										public void onCancel(DialogInterface dialog)
										{
						            		// Cancelling the loading dialog ends the whole
						            		// submission as CANCELED.
						            		processDialogComplete(IScoreSubmitListener.Result.CANCELED);
										}
									});
				m_progressDialog.show();
				
				// Submit the request
				UserController controller = new UserController(new RequestControllerObserver()
				{
					// Handle successful completion
					@Override
					public void requestControllerDidReceiveResponse(final RequestController requestController)
					{
						PrimaryActivity.executeUiThreadTask(new Runnable()
						{
							@Override
							public void run()
							{
								// Always remove the dialog
								closeActiveDialog();
								
								// The observer is only attached to the UserController built here,
								// so the cast holds.
								m_userData = ((UserController)requestController).getUser();
								
								updateUserData();
							}
						});
					}

					// Handle failure
					@Override
					public void requestControllerDidFail(RequestController requestController, final Exception error)
					{
						PrimaryActivity.executeUiThreadTask(new Runnable()
						{
							@Override public void run()
							{
								// Failure callbacks that arrive while a retry prompt is already up
								// are ignored.
								if (!m_processingFailure)
								{
									// Always remove the dialog
									closeActiveDialog();
									
									// Put up the error dialog
									m_processingFailure = true;
									
									m_progressDialog = new SimpleYesNoDialog("The following error occurred getting your user data:\n\n" + error.getMessage() + "\n\nDo you want to retry?",
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int button)
												{
													closeActiveDialog();
													
													switch (button)
													{
														case DialogInterface.BUTTON_POSITIVE :
															// Yes restarts the query with a new progress dialog,
															// and No cancels the whole submission.
															doUserDataQuery();
															break;
															
														case DialogInterface.BUTTON_NEGATIVE :
															processDialogComplete(IScoreSubmitListener.Result.CANCELED);
															break;
													}
													
													// Cleared after either answer so that a later
													// failure can prompt again.
													m_processingFailure = false;
												}
											});
									m_progressDialog.show();
								}
							}
						});
					}
				});

				// Load the user data
				controller.loadUser();
			}
		});
	}
	
	/**
	 * If the trimmed name differs from the loaded login, the rename runs first and this method is
	 * called again on success. Example: login "ann" with field "bob" renames to "bob", sets login
	 * to "bob" and clears m_newUserName, so the second pass submits the score.
	 */
	private void doScoreSubmit()
	{
		// If the user changed the name, then continue with that
		if (m_newUserName != null && !m_newUserName.equals(m_userData.getLogin()))
		{
			UserDataSubmitterProcessor.doUserDataUpdate(new IScoreSubmitListener()
			{
				@Override
				public void onScoreSubmit(Result result)
				{
					// A null result means the user may try another name
					if (result == null)
						return;
					
					switch (result)
					{
					case SUCCESS :
						// Use the new user name at this point
						m_userData.setLogin(m_newUserName);
						// With the name cleared and the login updated, the recursive call takes
						// the score-submit branch.
						m_newUserName = null;
						
						// We can simply redo the submit now
						doScoreSubmit();
						break;
					
					case CANCELED :
						// User canceled this operation so cancel the entire process.
						processDialogComplete(IScoreSubmitListener.Result.CANCELED);
						break;
					}
				}
			}, m_newUserName);
		}
		else
		{
			// Passes the score processor's SUCCESS or CANCELED result straight through to close
			// the dialog.
			ScoreSubmitterProcessor.submitScore(new IScoreSubmitListener()
			{
				@Override
				public void onScoreSubmit(Result result)
				{
					switch (result)
					{
					case SUCCESS :
						processDialogComplete(IScoreSubmitListener.Result.SUCCESS);
						break;
					
					case CANCELED :
						processDialogComplete(IScoreSubmitListener.Result.CANCELED);
						break;
					}
				}
			});
		}
	}
	
	/**
	 * Copies the loaded login into the name field, which also refreshes m_newUserName through the
	 * watcher, and shows the score from GameGlobals.
	 */
	private void updateUserData()
	{
		PrimaryActivity.executeUiThreadTask(new Runnable()
		{		
			@Override
			public void run()
			{
				// Load the user data
				EditText userNameText = (EditText)findViewById(R.id.userNameText);
				if (m_userData != null)
				{
					userNameText.setText(m_userData.getLogin());
					userNameText.setEnabled(true);
				}
				else
				{
					userNameText.setText("");
					userNameText.setEnabled(false);
				}
				
				// Load the user score into the text
				TextView userScoreText = (TextView)findViewById(R.id.userScoreText);
				// Shows the score the game stored in GameGlobals.playerStats.
				userScoreText.setText(String.valueOf(GameGlobals.playerStats.score));
			}
		});		
	}
	
	/**
	 * Safe to call repeatedly: the reference is nulled after dismissing, so a second call does
	 * nothing.
	 */
	private void closeActiveDialog()
	{
		if (m_progressDialog != null)
		{
			m_progressDialog.dismiss();
			m_progressDialog = null;
		}
	}
	
	/**
	 * Closes any helper dialog first so that none outlives this dialog.
	 */
	@Override
	public void dismiss()
	{
		// Always remove the dialog
		closeActiveDialog();
		
		super.dismiss();
	}
}
