package com.britevo.game.blastro.chicken;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.britevo.game.blastro.chicken.crashreporter.CrashReporter;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.SimplePromptDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is the primary activity associated with the main screen.
 */
public class PrimaryActivity extends Activity {
    
    /**
     * These request codes reach IActivityListener.activityComplete through onActivityResult.
     */
    private static final int HIGHSCORE_ACTIVITY_ID = 0;
    private static final int OPTIONS_ACTIVITY_ID = 1;
    
    /**
     * This is set in onCreate, and each new instance overwrites it. Every static helper
     * dereferences it, so they fail before the first onCreate.
     */
    private static PrimaryActivity m_instance = null;
    
    private SleepButtonBroadcastReceiver m_sleepButtonBroadcastReceiver;
    
    private IActivityListener m_activityListener;
    
    /**
     * Creates a new Activity.
     * @param savedInstanceState Saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Save reference to instance
        PrimaryActivity.m_instance = this;
        
        // Offer a crash report for any uncaught exception
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable ex) {
                CrashReporter.processCrashReport(t, ex, defaultHandler);
            }
        });
        
        // Register to receive the sleep button broadcast so
        // we can shut down the activity.
        IntentFilter filter = new IntentFilter();
        // Turning the screen off finishes this activity through SleepButtonBroadcastReceiver.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        m_sleepButtonBroadcastReceiver = new SleepButtonBroadcastReceiver();
        this.registerReceiver(m_sleepButtonBroadcastReceiver, filter);
        
        // Go full screen
        int winFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Android requires requestWindowFeature before setContentView, so this must stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setFlags(winFlags, winFlags);
        
        // Activate the interface for the layout
        setContentView(R.layout.main);
        
        // Use music audio stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * This method handles destruction logic.
     */
    @Override
    protected void onDestroy() {
        
        // This unregisters the receiver registered in onCreate. It must run once per registration.
        super.onDestroy();
        
        // Release the sleep button broadcast receiver
        this.unregisterReceiver(this.m_sleepButtonBroadcastReceiver);
        
        // Release the cached sounds
        SoundManager.dispose();
    }
    
    /**
     * This method is triggered when the menu is created.
     * @param menu The menu to inflate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.game_menu, menu);
        return true;
    }
    
    /**
     * This method is triggered when the menu is opened.
     * @param featureId The ID of the feature being opened.
     * @param menu The menus being opened.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        
        // Pause frame timer
        FrameTimer.getInstance().pause();
        
        return super.onMenuOpened(featureId, menu);
    }
    
    /**
     * This method is triggered when the menu is closed.
     * @param menu The menu being closed.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        
        // Resume frame timer
        FrameTimer.getInstance().resume();
    }
    
    /**
     * This method is triggered when an option menu item is
     * selected.
     * 
     * @param item The menu item that was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch(item.getItemId()) {
            case R.id.gameMenuOptionsItem:
                // Display preference activity
                startOptionsActivity(null);
                break;
    
            case R.id.gameMenuQuitItem:
                // Terminate the process completely
                performProcessExit();
                break;
        }
        
        // This returns true for every item, including ids not handled above.
        return true;
    }
    
    /**
     * This method retrieves an input stream for a particular asset.
     * 
     * @param fileName The name of the asset to stream.
     * @return An input stream to access stored data.
     * @throws IOException If an error occurs retrieving the resource.
     */
    public static InputStream getAssetInputStream(String fileName) throws IOException {
        
        // Open the asset
        AssetManager assetManager = m_instance.getAssets();
        
        // The caller owns the returned stream and must close it.
        return assetManager.open(fileName);
    }
    

    /**
     * This method starts the Scoreloop activity.
     */
    public static void startScoreloopActivity(IActivityListener activityListener) {
        
        // Save activity listener for later
        m_instance.m_activityListener = activityListener;
        
        // A single listener field is shared by both launched activities. Each call replaces it,
        // and passing null clears it.
        executeUiThreadTask(new Runnable() {
            
            public void run() {
                // With no player stats or difficulty, the MEDIUM ordinal is used.
                int mode = PlayerStats.Difficulty.MEDIUM.ordinal();
                
                if (GameGlobals.playerStats != null) {
                    if (GameGlobals.playerStats.difficulty != null) {
                        if (GameGlobals.playerStats.difficulty == PlayerStats.Difficulty.SPEED_RUN) {
                            // Mode is not available until the upgrade version is purchased
                            if (Constants.VERSION_ID == Constants.VERSION_FREE) {
                                mode = 3;
                            }
                            else {
                                // Drill down to speed run level
                                mode = 4;
                            }
                        } else {
                        
                            // Because of this, the order of PlayerStats.Difficulty decides the
                            // leaderboard mode. SPEED_RUN instead maps to 3 on the free version
                            // and 4 on the full version.
                            mode = GameGlobals.playerStats.difficulty.ordinal();
                        }
                    }
                }
                
                Intent intent = new Intent(m_instance, LeaderboardsScreenActivity.class);
                // The leaderboard screen reads this "mode" extra.
                intent.putExtra("mode", mode);
                PrimaryActivity.m_instance.startActivityForResult(intent, HIGHSCORE_ACTIVITY_ID);
            }
        });
    }
    
    /**
     * This method starts the Options activity.
     */
    public static void startOptionsActivity(IActivityListener activityListener) {
        
        // Save activity listener for later
        m_instance.m_activityListener = activityListener;
        
        executeUiThreadTask(new Runnable() {
            
            public void run() {
                Intent intent = new Intent(m_instance, OptionsTabWidget.class);
                PrimaryActivity.m_instance.startActivityForResult(intent, OPTIONS_ACTIVITY_ID);
            }
        });
    }
    
    /**
     * This method is triggered when an intent completes.
     * 
     * @param requestCode The request code that was used to make the call.
     * @param resultCode The result code of the request.
     * @param data Any relevant data returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // This fires for any returned request, including one the user backed out of. The listener
        // is not cleared afterwards.
        if (m_activityListener != null) {
            m_activityListener.activityComplete(requestCode);
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * This task executes a given runnable on the UI thread.
     * 
     * @param task The task to run on the UI thread.
     */
    public static void executeUiThreadTask(Runnable task) {
        // runOnUiThread runs the task immediately when called on the UI thread; otherwise it posts
        // it.
        m_instance.runOnUiThread(task);
    }
    
    /**
     * This method opens a link to the Android Market.
     * @param link The application ID to show, or null to go to the publisher's market page.
     */
    public static void openLinkToMarket(String link) {
        // Any failure, such as no app handling market links, shows the dialog instead of
        // propagating.
        try {
            
            if (link == null) {
                // Load the publisher's page in the Android Market
                link = "market://search?q=pub:SampleStudio";
            }
            else {
                // A non-null link is treated as a package ID.
                link = "market://details?id=" + link;
            }
            
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(link));
            m_instance.startActivity(myIntent); 
            
        } catch (Exception ex) {
            // Display an error in the app
            SimplePromptDialog dlg = new SimplePromptDialog("Error Occurred", "An error occurred opening the Android Market.\n\nSorry about that!\n\nPlease browse to the market manually and search for 'samplestudio'.");
            dlg.show();
        }
    }
    
    /**
     * This method toggles the ad banner visibility.
     * 
     * @param showAd true to show an ad
     */
    public static void showAd(final boolean showAd) {        
        // Start displaying ads
        PrimaryActivity.executeUiThreadTask(new Runnable() {
            
            public void run() {
                // After hiding, the view is no longer in the layout and this lookup returns null.
                // A later show or hide then does nothing.
                AdView adView = (AdView)getInstance().findViewById(R.id.adView);
                
                if (adView != null) {
                    if (showAd) {
                        
                        AdRequest request = new AdRequest();
                        
                        adView.loadAd(request);
                    }
                    else {
                        // Remove ad view
                        adView.stopLoading();
                        
                        // Remove ad view from layout
                        LinearLayout layout = (LinearLayout)getInstance().findViewById(R.id.GameScreenLayout);
                        layout.removeView(adView);
                    }
                }
            }
        });
    }
    
    /**
     * This method retrieves the singleton instance of this class.
     * 
     * @return The singleton instance of the primary activity.
     */
    public static PrimaryActivity getInstance() {
        return m_instance;
    }
    
    /**
     * This method suspends the activity until it is restarted.
     */
    public static void suspendActivity() {
        // Go to sleep
        PrimaryActivity.getInstance().finish();
    }
    
    /**
     * This method completely terminates the process associated with the application.
     */
    public static void performProcessExit() {
        // Kill the instance
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * This method is called when a key is released.
     * 
     * @param keyCode Key code.
     * @param event The event that caused the key to be released.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        // Was the back button pressed?
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            // Pass the event along to the current state if it exists
            IState state = FrameTimer.getInstance().peekActiveState();
            
            // The active state decides whether back exits. If popActiveState returns true, the
            // event is consumed. Otherwise the frame timer stops and the key-up goes on to the
            // superclass, which finishes the activity.
            if (state != null) {
                if (state.onBackButtonExit()) {
                    if (FrameTimer.getInstance().popActiveState()) {
                        // Don't pass the event any further in this case
                        return true;
                    }
                    
                    // Terminate application
                    FrameTimer.getInstance().stop();
                    return super.onKeyUp( keyCode, event );
                } 
            }
        }
        
        return super.onKeyDown( keyCode, event );
    }
    
    /**
     * This class encapsulates logic for responding to Intent.ACTION_SCREEN_OFF broadcasts.
     */
    private final class SleepButtonBroadcastReceiver extends BroadcastReceiver {
        
        /**
         * This method is triggered when the broadcast is received.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Terminate primary activity when sleep button is pressed
            PrimaryActivity.this.finish();
        }
    }
}
