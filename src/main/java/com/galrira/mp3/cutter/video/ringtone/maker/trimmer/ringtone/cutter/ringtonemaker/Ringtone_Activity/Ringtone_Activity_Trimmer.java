/*
 * Hosts the VideoTrimmer view for a video path passed in as EXTRA_VIDEO_PATH. onCreate reads the
 * file's duration with MediaMetadataRetriever, hands it to the trimmer as its maximum, registers
 * this activity as both trim listener and ready listener, and sets the video URI. It then posts a
 * TrimmerDelayRunnable to run 3000 ms later. onTrimStarted opens a modal progress dialog kept in
 * progressDialog, which onTrimResult, onError and onTrimCancelled dismiss before they post their
 * runnables or finish. Back asks for confirmation through a non-cancelable dialog.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_VideoTrimmer.VideoTrimmer;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;

import unnamed.CancelExitListener;
import unnamed.ConfirmExitListener;
import unnamed.OnTrimmerReadyListener;
import unnamed.OnTrimVideoListener;
import unnamed.ProgressHolder;
import unnamed.TrimErrorRunnable;
import unnamed.TrimFinishedRunnable;
import unnamed.TrimStartedRunnable;
import unnamed.TrimmerDelayRunnable;

@SuppressLint({"Registered"})
public class Ringtone_Activity_Trimmer extends AppCompatActivity implements OnTrimVideoListener, OnTrimmerReadyListener {


    // Read by Ringtone_Activity_list to choose its first tab: 1 or 2 select page 0 or 1, and 0
    // selects page 0.
    public static int selectedTab=0;
    public MaterialDialog progressDialog;
    public VideoTrimmer videoTrimmer;

    public StartAppAd startAppAd = new StartAppAd(this);

    // Static accessor so code that holds only the activity can reach its ad object.
    public static StartAppAd getStartAppAd(Ringtone_Activity_Trimmer trimmerActivity) {
        return trimmerActivity.startAppAd;
    }

    @Override
    public void onTrimmerReady() {
        // The runnable gets this activity and runs on the UI thread, whatever thread the trimmer
        // calls back on.
        runOnUiThread(new TrimStartedRunnable(this));
    }

    @Override
    public void onTrimStarted() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(getString(R.string.trimming_progress));
        // Indeterminate spinner with no maximum and no min/max text; cancelable(false) and
        // canceledOnTouchOutside(false) keep it up until a callback dismisses it.
        builder.progress(true, 0, false);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        progressDialog = builder.show();
    }

    @Override
    public void onTrimCancelled() {
        // progressDialog is still null if the trim never started, hence the check.
        if (progressDialog != null)
            progressDialog.dismiss();
        // The trimmer is released before finish() closes the screen.
        videoTrimmer.release();
        finish();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ntwInfo = mgrConn.getActiveNetworkInfo();
        return ntwInfo != null && ntwInfo.isConnectedOrConnecting();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you Really want to Exit Video Editor ???")
                .setCancelable(false)
                .setPositiveButton("Yes", new ConfirmExitListener(this))
                .setNegativeButton("No", new CancelExitListener(this));
        builder.create().show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_trimmer_activity);

        if (isNetworkAvailable()) {
            RelativeLayout adContainerBottom = findViewById(R.id.second_layout);
            adContainerBottom.setVisibility(View.VISIBLE);
            adContainerBottom.addView(new Banner(this));
        }

        ProgressHolder.setUp(this);
        // The fallback of 10 applies only when there is no intent; otherwise it is replaced by the
        // metadata duration, which is in milliseconds (a 3.5 s clip gives 3500).
        int maxDuration = 10;
        String videoPath = "";
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The path from the main screen is parsed as a URI, both here and for the trimmer
            // below.
            retriever.setDataSource(getApplicationContext(), Uri.parse(videoPath));
            maxDuration = (int) Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Since API 29 release() declares IOException.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        videoTrimmer = findViewById(R.id.timeLine);
        // Configuration is skipped if the layout has no timeLine view, which leaves videoTrimmer
        // null.
        if (videoTrimmer != null) {
            videoTrimmer.setMaxDuration(maxDuration);
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnTrimmerReadyListener(this);
            videoTrimmer.setVideoURI(Uri.parse(videoPath));
            videoTrimmer.setVideoInformationVisibility(true);
        }
        // Runs on the main looper 3000 ms after setup, with this activity passed in.
        new Handler().postDelayed(new TrimmerDelayRunnable(this), 3000);
    }

    @Override
    public void onError(final String message) {
        // The dialog is dismissed before the error runnable is posted, so it is gone whatever that
        // runnable then shows.
        if (progressDialog != null)
            progressDialog.dismiss();
        runOnUiThread(new TrimErrorRunnable(this));
    }

    @Override
    public void onTrimResult(final Uri uri) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        runOnUiThread(new TrimFinishedRunnable(this));
    }
}
