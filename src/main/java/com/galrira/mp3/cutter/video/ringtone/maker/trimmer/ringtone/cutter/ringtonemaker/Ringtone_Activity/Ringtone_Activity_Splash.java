/*
 * Shows a full-screen splash layout, starts the ad SDK and launches a background SplashThread. The
 * thread sleeps 5000 ms when a network is connected and 2000 ms otherwise. It then posts
 * NavigateToMainRunnable to the UI thread, which finishes the splash and opens
 * Ringtone_Activity_Main. Back during the splash finishes the activity and ends the process.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Ringtone_Activity_Splash extends Activity {

    class SplashThread extends Thread {
        class NavigateToMainRunnable implements Runnable {
            /**
             * Finishing the splash keeps it out of the back stack, so back from the main screen
             * does not return to it.
             */
            public void run() {
                Ringtone_Activity_Splash.this.finish();
                Ringtone_Activity_Splash.this.startActivity(new Intent(Ringtone_Activity_Splash.this, Ringtone_Activity_Main.class));
            }
        }

        public void run() {
            try {
                if (Ringtone_Activity_Splash.isNetworkAvailable(Ringtone_Activity_Splash.this.getApplicationContext())) {
                    Thread.sleep(5000);
                } else {
                    Thread.sleep(2000);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                Ringtone_Activity_Splash.this.runOnUiThread(new NavigateToMainRunnable());
            }
            Ringtone_Activity_Splash.this.runOnUiThread(new NavigateToMainRunnable());
        }
    }

    /**
     * Unlike the checks in the other activities, this one needs an established connection; a
     * network that is still connecting counts as unavailable and gets the 2000 ms wait.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInformation =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        return networkInformation != null && networkInformation.isConnected();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public void onBackPressed() {
        finish();
        // System.exit(0) ends the whole process, so the pending SplashThread cannot open the main
        // screen.
        System.exit(0);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ringtone_spalsh_activity);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        new SplashThread().start();
    }

    public void onPause() {
        super.onPause();
    }
}
