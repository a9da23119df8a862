/*
 * Handles an uncaught exception by logging it and asking the player whether to send a crash
 * report. If they decline, the process ends at once. If they accept, a progress dialog is shown
 * and a background thread builds a plain-text report. The report holds device, app, memory,
 * game-state and player-stat sections. The thread posts it as a form to a fixed endpoint, logs the
 * reply and then ends the process, whether or not the post worked.
 */
package com.britevo.game.blastro.chicken.crashreporter;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.timer.FrameTimer;
import com.britevo.game.blastro.chicken.ui.SimpleProgressDialog;
import com.britevo.game.blastro.chicken.ui.SimpleYesNoDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CrashReporter {

   /**
    * Returns as soon as the dialog is shown. Process exit happens later, from the dialog callback
    * or the submit thread.
    */
   public static void processCrashReport(final Thread t, final Throwable ex, Thread.UncaughtExceptionHandler defaultHandler) {
      Log.e("Blastro Chicken", "Unexpected exception occurred", ex);

      SimpleYesNoDialog dlg = new SimpleYesNoDialog("Blastro Chicken has encountered an unexpected error and needs to close :(\n\nWould you like to submit a crash report?\n\nSubmitting a crash report will help to improve this software.\n\nNo personal information will be sent.", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            // Any button other than the positive one ends the process without sending anything.
            if (which == DialogInterface.BUTTON_POSITIVE) {
               submitCrashReport(ex);
            } else {
               PrimaryActivity.performProcessExit();
            }
         }
      });
      dlg.show();
   }

   /**
    * Cancelling the progress dialog exits straight away, even while the post is still running.
    * Otherwise the worker thread exits when it finishes, so whichever happens first ends the
    * process.
    */
   private static void submitCrashReport(final Throwable ex) {
      SimpleProgressDialog dlg = new SimpleProgressDialog("Submitting Crash Report", "Submitting your crash report.\nPlease wait...", "Do you want to cancel?", new DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialog) {
            PrimaryActivity.performProcessExit();
         }
      });
      dlg.show();

      // The network work runs off the UI thread, because Android forbids network access on the
      // main thread. This also leaves the dialog responsive.
      new Thread(new Runnable() {
         public void run() {
            // Gather crash data
            String crashData = gatherCrashData(ex);

            // Submit data
            BufferedReader in = null;
            // Catching Throwable means a failed connection, encoding or read is only logged, and
            // control still reaches the exit below.
            try {
               // create the client
               HttpClient httpclient = new DefaultHttpClient();
               String url = "http://crashreports.example/crashReport.php";
               HttpPost httppost = new HttpPost(url);

               // build the POST name => value list
               List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
               // The body carries two url-encoded fields: "app", the activity's canonical class
               // name, and "data", the full report text.
               nameValuePairs.add(new BasicNameValuePair("app", PrimaryActivity.class.getCanonicalName()));
               nameValuePairs.add(new BasicNameValuePair("data", crashData));

               // create the entity from the list
               httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

               // execute the post
               HttpResponse response = httpclient.execute(httppost);

               // Get hold of the response entity
               in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 1024);
               // Only the first line of the server reply is read and logged; the rest of the body
               // is ignored.
               String line = in.readLine();
               Log.i("Blastro Chicken", "Crash reporter response: " + line);
            } catch (Throwable e) {
               Log.e("Blastro Chicken", "Error submitting crash report", e);
            } finally {
               // The reader is still null when the failure happened before a response arrived, so
               // there is nothing to close.
               if (in != null) {
                  try {
                     in.close();
                  } catch (IOException e) {
                     // Do nothing
                  }
               }
            }

            // Reached after both success and failure, so the app always closes once submission
            // ends.
            PrimaryActivity.performProcessExit();
         }
      }).start();
   }

   /**
    * Builds the report as sections in a fixed order, each a "[:name]" header line followed by its
    * value. For example, the memory section reads "[:memory]" then "1048576/4194304", meaning free
    * heap over total heap in bytes.
    */
   private static String gatherCrashData(final Throwable ex) {
      String gamePackageName = "[:app]\n" + PrimaryActivity.class.getCanonicalName();
      String appVersion = "\n[:appVersion]\n" + getAppVersion();
      String osVersion = "\n[:osVersion]\n" + Build.VERSION.SDK_INT;
      String device = "\n[:build]\n" + Build.DISPLAY;
      String hardware = "\n[:hardware]\n" + Build.HARDWARE;
      String phoneModel = "\n[:model]\n" + Build.MODEL;
      // Both figures describe the Java runtime heap in bytes, with free memory first and total
      // second.
      String memory = "\n[:memory]\n" + Runtime.getRuntime().freeMemory() + "/" + Runtime.getRuntime().totalMemory();
      String screenSize = "\n[:screenSize]\n" + Constants.SCREEN_PIXELS_X + " / " + Constants.SCREEN_PIXELS_Y;
      String stackTrace = "\n[:stackTrace]\n" + getStackTrace(ex);
      // Both state traces come from the FrameTimer singleton, so they reflect whatever it recorded
      // before the crash.
      String stateList = "\n[:stateList]\n" + FrameTimer.getInstance().getStateTrace();
      String stateModificationList = "\n[:stateModificationList]\n" + FrameTimer.getInstance().getStateModificationListTrace();
      String playerStats = "\n[:playerStats]\n" + getPlayerStats();

      return gamePackageName + appVersion + osVersion + device + hardware + phoneModel + memory + screenSize + stackTrace + stateList + stateModificationList + playerStats;
   }

   /**
    * Falls back to "Cannot get version" if the package lookup fails. It needs
    * PrimaryActivity.getInstance() to return a live activity.
    */
   private static String getAppVersion() {
      PrimaryActivity activity = PrimaryActivity.getInstance();
      String pkgName = activity.getPackageName();
      String versionName = "Cannot get version";

      try {
         versionName = activity.getPackageManager().getPackageInfo(pkgName, 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         // ignore exception
      }
      return versionName;
   }

   /**
    * Captures the same text printStackTrace would write, including any cause chain, into a string.
    */
   private static String getStackTrace(Throwable ex) {
      final StringWriter result = new StringWriter();
      final PrintWriter printWriter = new PrintWriter(result);
      ex.printStackTrace(printWriter);
      return result.toString();
   }

   /**
    * Gives "Not set" when no stats object exists yet. Otherwise it gives one "name:value" line per
    * field, each starting with a space.
    */
   private static String getPlayerStats() {
      StringBuilder b = new StringBuilder();
      PlayerStats stats = GameGlobals.playerStats;
      if (stats != null) {
         b.append(" score:" + stats.score);
         b.append("\n feed:" + stats.feed);
         b.append("\n lives:" + stats.lives);
         b.append("\n level:" + stats.level);
         b.append("\n frame_count:" + stats.frame_count);
         b.append("\n total_frame_count:" + stats.total_frame_count);
         b.append("\n difficulty:" + stats.difficulty);
         b.append("\n endGameAction:" + stats.endGameAction);
      } else {
         b.append("Not set");
      }
      return b.toString();
   }

}
