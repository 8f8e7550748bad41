/*
 * Makes real clips with ffmpeg in the emulated external storage, measures them with ffprobe, and
 * registers the measured length with Robolectric's metadata retriever and media player shadows, so
 * the app and the test agree on the duration. home and trimmer then drive the app from the home
 * screen, through a faked picker result, into the trimmer. waitFor runs the main looper between
 * polls, so work the app posts back to the main thread gets done while a test waits. A clip must
 * go through video or known before trimmer opens it, because the shadows answer only for sources
 * already registered with them.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Real media made by ffmpeg, the phone's answers about it, and the way from the home screen to the trimmer. */
final class Media {
    /**
     * The Robolectric application, shared by every helper and test for permissions, strings,
     * system services and building data sources.
     */
    static final Application APP = RuntimeEnvironment.getApplication();

    /**
     * Runs a host program and returns its trimmed combined output; stderr is merged into stdout so
     * a failing command's error text becomes the assertion message when the exit code is not 0.
     */
    static String exec(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading the whole output before waitFor keeps a talkative process from stalling on a
        // full pipe while the test waits for it to exit.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    /** A clip with picture and sound, known to the media shadows with its real length. */
    static File video(String name, int seconds) throws Exception {
        // The clip goes under Robolectric's external storage directory, which is a host path that
        // ffmpeg can write and the app can later read.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Two generated inputs: a 160x120 test pattern at 10 frames per second and a sine tone,
        // each `seconds` long; -shortest stops the output at the shorter of the two streams.
        exec("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", file.getPath());
        // The length registered is the one ffprobe measures, not the one requested, because
        // encoding can add a little; 6.02 s becomes 6020 ms, and the int cast drops any fraction
        // of a millisecond.
        return known(file, (int) (seconds(file) * 1000));
    }

    /**
     * Registers one duration twice: for the metadata retriever keyed by the path string, and for
     * the media player keyed by the file Uri with a preparation delay of 0. It returns the same
     * file so calls can be chained, and it also works for files that are not real media.
     */
    static File known(File file, int milliseconds) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + milliseconds);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(APP, Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(milliseconds, 0));
        return file;
    }

    /**
     * ffprobe prints only the container duration as a bare number; parsing throws if ffprobe
     * prints anything else.
     */
    static double seconds(File file) throws Exception {
        return Double.parseDouble(exec("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()));
    }

    /**
     * Only builds the path <external storage>/<app name>/<name>; nothing is created, so listFiles
     * or list on it give null while the folder is missing.
     */
    static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), APP.getString(R.string.app_name) + "/" + name);
    }

    static ActivityController<Ringtone_Activity_Main> home() {
        // Permissions are granted before setup so they are already held while the activity is
        // created, started and resumed.
        shadowOf(APP).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Ringtone_Activity_Main.class).setup();
    }

    /** Presses a home screen button, picks the clip in the video picker and opens the trimmer with it. */
    static Ringtone_Activity_Trimmer trimmer(int button, File video) {
        Ringtone_Activity_Main home = home().get();
        // The click starts the picker; the first started intent is that picker request, and it is
        // answered with RESULT_OK and the clip's file Uri, as a picker would answer.
        home.findViewById(button).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        // getNextStartedActivity consumes intents in order, so this second call returns the intent
        // the home screen started in reaction to the picker result, and the trimmer is built from
        // it.
        return Robolectric.buildActivity(Ringtone_Activity_Trimmer.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Lets the main thread run until the condition holds. */
    static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        // The wait is measured in wall-clock time, up to 60 seconds. A result counts once it is
        // neither null nor Boolean.FALSE, so the supplier can return an intent or a boolean.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The short sleep lets work on other threads move forward between polls.
            Thread.sleep(20);
        }
        fail("timed out");
        // fail throws, so this return only satisfies the compiler.
        return null;
    }
}
