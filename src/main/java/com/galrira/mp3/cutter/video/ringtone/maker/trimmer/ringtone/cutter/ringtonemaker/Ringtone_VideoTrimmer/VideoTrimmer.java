/*
 * A compound view that plays one clip and holds a trim range as two seek bars counting
 * milliseconds. The owner sets the video, the maximum and the listeners; once the player is
 * prepared, the ready listener hears first and then playback starts. Every bar change keeps the
 * start at or before the end and rewrites the label. Save stores the range in whole seconds in
 * static fields of Ringtone_Activity_Main. It then checks the static
 * Ringtone_Activity_Trimmer.selectedTab and hands back either the source uri or a clip cut by
 * ffmpeg.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_VideoTrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

import java.io.File;
import java.util.Locale;

import unnamed.FfmpegListener;
import unnamed.FfmpegRunner;
import unnamed.OnTrimmerReadyListener;
import unnamed.OnTrimVideoListener;

/**
 * Plays a clip and lets the user pick a start and an end (in ms, inside the maximum duration) with
 * two bars. Save keeps the range in Ringtone_Activity_Main.startTime and duration, in whole seconds;
 * the video cutter (selectedTab 2) also cuts the clip into <app_name>/videos.
 */
public class VideoTrimmer extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public final VideoView videoView;
    public final TextView videoInformation;
    public final SeekBar startBar, endBar;
    public Uri videoUri;
    public OnTrimVideoListener onTrimVideoListener;
    public OnTrimmerReadyListener onTrimmerReadyListener;

    public VideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
        videoView = findViewById(R.id.video_view);
        videoInformation = findViewById(R.id.video_information);
        startBar = findViewById(R.id.start_bar);
        endBar = findViewById(R.id.end_bar);
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
        // The ready listener is optional and runs before start(), so the owner can act before
        // playback begins.
        videoView.setOnPreparedListener(player -> {
            if (onTrimmerReadyListener != null) {
                onTrimmerReadyListener.onTrimmerReady();
            }
            videoView.start();
        });
        // Cancel and Save call onTrimVideoListener without a check, so the owner must set it
        // before either button is pressed.
        findViewById(R.id.cancel).setOnClickListener(view -> onTrimVideoListener.onTrimCancelled());
        findViewById(R.id.save).setOnClickListener(view -> save());
    }

    /**
     * Both bars share one scale in ms and the range resets to the whole clip; with 2000 the start
     * goes to 0 and the end to 2000.
     */
    public void setMaxDuration(int maxDuration) {
        startBar.setMax(maxDuration);
        endBar.setMax(maxDuration);
        startBar.setProgress(0);
        endBar.setProgress(maxDuration);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnTrimmerReadyListener(OnTrimmerReadyListener listener) {
        onTrimmerReadyListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        videoInformation.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void release() {
        videoView.stopPlayback();
    }

    // The start stays before the end: moving one bar past the other moves the other along.
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Calling setProgress on the other bar re-enters this method with fromUser false; there
        // the two values are equal, so it stops after one level. Example: end at 5000, start
        // dragged to 6000, end follows to 6000.
        if (bar == startBar && progress > endBar.getProgress()) {
            endBar.setProgress(progress);
        } else if (bar == endBar && progress < startBar.getProgress()) {
            startBar.setProgress(progress);
        }
        // Only a user drag of the start bar seeks playback; end-bar moves and programmatic moves
        // leave the video where it is.
        if (bar == startBar && fromUser) {
            videoView.seekTo(progress);
        }
        int start = startBar.getProgress(), end = endBar.getProgress();
        videoInformation.setText(String.format(Locale.US, "Start %s  End %s  Length %s",
                time(start), time(end), time(end - start)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Minutes are not wrapped into hours and leftover ms are dropped: 125999 gives 02:05.
     */
    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public void save() {
        // Integer division truncates each value on its own: start 1500 and end 4900 give start 1
        // and duration 3400/1000 = 3.
        String start = String.valueOf(startBar.getProgress() / 1000);
        String duration = String.valueOf((endBar.getProgress() - startBar.getProgress()) / 1000);
        Ringtone_Activity_Main.startTime = start;
        Ringtone_Activity_Main.duration = duration;
        onTrimVideoListener.onTrimStarted();
        // Jobs other than the video cutter only pass the source uri back; the range travels in the
        // static fields set above.
        if (Ringtone_Activity_Trimmer.selectedTab != 2) {
            onTrimVideoListener.onTrimResult(videoUri);
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), getContext().getString(R.string.app_name) + "/videos");
        folder.mkdirs();
        File output = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
        // ffmpeg gets the uri's path part, so videoUri must be a file uri; -ss and -t take the
        // whole seconds from above, and run returns at once while the callbacks come later on the
        // main thread.
        FfmpegRunner.getInstance(getContext()).run(new String[]{"-i", videoUri.getPath(), "-ss", start, "-t", duration, output.getPath()},
                new FfmpegListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @Override
                    public void onSuccess(String message) {
                        onTrimVideoListener.onTrimResult(Uri.fromFile(output));
                    }

                    @Override
                    public void onFailure(String message) {
                        // The message is ffmpeg's whole output, or the exception text when it
                        // could not run.
                        onTrimVideoListener.onError(message);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
