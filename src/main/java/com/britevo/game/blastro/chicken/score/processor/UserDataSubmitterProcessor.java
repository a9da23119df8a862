/*
 * Renames the Scoreloop user for SubmitScoreDialog and reports the outcome through an
 * IScoreSubmitListener. A progress dialog covers the request. On success it reports SUCCESS. On a
 * name-related error it shows a prompt and reports null, so the caller can let the player try
 * another name. Any other error shows a retry prompt: Yes starts a fresh update, and No reports
 * CANCELED. The flags and the dialog reference live on the posted Runnable, so every attempt has
 * its own state.
 */
package com.britevo.game.blastro.chicken.score.processor;

import android.content.DialogInterface;
import android.util.Log;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerException;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;
import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.ui.ISimpleDialog;
import com.britevo.game.blastro.chicken.ui.SimpleProgressDialog;
import com.britevo.game.blastro.chicken.ui.SimplePromptDialog;
import com.britevo.game.blastro.chicken.ui.SimpleYesNoDialog;

public class UserDataSubmitterProcessor
{
	/**
	 * newUsername is applied as the new login; the listener gets SUCCESS, CANCELED or null
	 * depending on how the attempt ends.
	 */
	public static void doUserDataUpdate(final IScoreSubmitListener scoreSubmitListener, final String newUsername)
	{
		PrimaryActivity.executeUiThreadTask(new Runnable()
		{
			// Progress dialog for this attempt; closeActiveDialog dismisses and clears it.
			private SimpleProgressDialog m_activeDialog;
			// Blocks further failure callbacks while an error dialog is waiting for an answer.
			boolean m_processingFailure = false;
			// Set when the player cancels; the request's late answer is then ignored.
			boolean m_canceled = false;
			
			@Override
			public void run()
			{
				m_activeDialog = new SimpleProgressDialog("Changing User Name", "Changing your user name.\n\nPlease wait...",
								"Do you want to cancel submitting your score?", new DialogInterface.OnCancelListener()
								{
					                /** {@inheritDoc} */
					                @Override
					                public void onCancel(DialogInterface dialog)
					                {
					                	// Cancelling the progress dialog reports CANCELED. Nothing
					                	// here stops the request itself, so its answer is ignored.
					                	m_canceled = true;
					                	// Closes the progress dialog before CANCELED is reported,
					                	// so the caller can finish without it still showing.
					                	closeActiveDialog();
										scoreSubmitListener.onScoreSubmit(IScoreSubmitListener.Result.CANCELED);
					                }
								});
				m_activeDialog.show();
				
				// Submit the request
				UserController controller = new UserController(new RequestControllerObserver()
				{
					// Inside the observer this field hides the Runnable's m_activeDialog, so the
					// error dialogs stored in the failure branch are kept here, while
					// closeActiveDialog works on the Runnable's field.
					ISimpleDialog m_activeDialog = null;
					
					// Handle successful completion
					@Override
					public void requestControllerDidReceiveResponse(final RequestController requestController)
					{
						PrimaryActivity.executeUiThreadTask(new Runnable()
						{
							@Override
							public void run()
							{
								// A response that arrives after the player cancelled must not
								// report SUCCESS on top of CANCELED.
								if (m_canceled)
									return;
								
								// Always remove the dialog
								closeActiveDialog();
								
								// Notify the client
								scoreSubmitListener.onScoreSubmit(IScoreSubmitListener.Result.SUCCESS);
							}
						});
					}

					// Handle failure
					@Override
					public void requestControllerDidFail(RequestController requestController, final Exception error)
					{
						PrimaryActivity.executeUiThreadTask(new Runnable()
						{
							@Override
							public void run()
							{
								// Skips repeated failures while a prompt is open, and any failure
								// after a cancel.
								if (!m_processingFailure && !m_canceled)
								{
									m_processingFailure = true;

									// Always remove dialog
									closeActiveDialog();
									
									// Check to see if the error was caused by the user name
									String usernameError = error instanceof RequestControllerException ? getUsernameError((RequestControllerException) error) : null;
									// A null message means the error was not recognised as a user
									// name problem, so a generic retry prompt is shown instead of
									// the name prompt.
									if (usernameError == null)
									{
										Log.e("Blastro Chicken", "Could not submit score", error);
										
										// Put up the error dialog
										SimpleYesNoDialog dialog = new SimpleYesNoDialog("The following error occurred changing your user name:\n\n" + error.getMessage() + "\n\nDo you want to retry?",
												new DialogInterface.OnClickListener()
																{
							                                    	@Override
							                                        public void onClick(DialogInterface dialog, int button)
							                                        {
																		closeActiveDialog();
																		
							                                            switch (button)
							                                            {
							                                                // Retrying calls doUserDataUpdate again, which posts
							                                                // a new Runnable with fresh flags and a new progress
							                                                // dialog.
							                                                case DialogInterface.BUTTON_POSITIVE :
																				// Retry the user name change
																				UserDataSubmitterProcessor.doUserDataUpdate(scoreSubmitListener, newUsername);
							                                                    break;
	
							                                                case DialogInterface.BUTTON_NEGATIVE :
							                                                	scoreSubmitListener.onScoreSubmit(IScoreSubmitListener.Result.CANCELED);
							                                                    break;
							                                        	}
							                                    		
																		m_processingFailure = false;
							                                        }
								                                });							
										m_activeDialog = dialog;
										m_activeDialog.show();
									}
									else
									{
										// Put up a prompt that the user needs to respond to
										SimplePromptDialog dialog = new SimplePromptDialog("Error Changing User Name", usernameError,
												new DialogInterface.OnCancelListener()
												{
							                        @Override
							                        public void onCancel(DialogInterface dialog)
							                        {
										            	// The listener gets null rather than a result, and
										            	// SubmitScoreDialog returns on null, so the dialog
										            	// stays open for a different name.
										            	closeActiveDialog();
														
														// We eat this failure so that the user can make another attempt with another user name selection
														scoreSubmitListener.onScoreSubmit(null);
														
														m_processingFailure = false;
							                        }
												});							
										m_activeDialog = dialog;
										m_activeDialog.show();
									}
								}
							}
							
							// Map the request error details to a user name message
							private String getUsernameError(RequestControllerException exception)
							{
								// Details are tested in the order 2, 4, 1, so when several are
								// present the earlier check picks the message.
								if (exception.hasDetail(2))
								{
									return "The user name is too short.";
								}
								else if (exception.hasDetail(4))
								{
									return "The user name is already taken.\n\nPlease choose another.";
								}
								else if (exception.hasDetail(1))
								{
									return "The user name is too short or contains invalid characters.";
								}
								
								return null;
							}
						});
					}
				});

				// Change the user name and request to have the change recorded
				User user = controller.getUser();
				// The new login is set on the controller's user object, and submitUser sends that
				// object.
				user.setLogin(newUsername);
				controller.submitUser();
			}
			
			// Works only on the Runnable's own m_activeDialog; it is nulled after dismissing, so
			// repeated calls are harmless.
			final void closeActiveDialog()
			{
				// Always remove the dialog
				if (m_activeDialog != null)
				{
					m_activeDialog.dismiss();
					m_activeDialog = null;
				}
			}
		});
	}
}
