/*
 * Tests the Video Cutter path: each test makes or registers a clip through Media, opens the
 * trimmer with the videocutter button, and checks set-up, the loading dialog, saving, a failing
 * cut, cancel and back. A saved video is measured with ffprobe and also looked up by opening the
 * list screen from the intent the trimmer starts. listed is shared with VideoToMp3Test, where tab
 * 0 is audio and tab 1 is video.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_list;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_VideoTrimmer.VideoTrimmer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoCutterTest {
    @Test
    public void trimmerIsSetUpWithTheClip() throws Exception {
        File video = Media.video("clip.mp4", 6);
        VideoTrimmer trimmer = Media.trimmer(R.id.videocutter, video).videoTrimmer;
        // The length is measured again the same way Media.video measured it, so it matches the
        // registered duration exactly.
        int length = (int) (Media.seconds(video) * 1000);
        assertEquals(video.getPath(), shadowOf(trimmer.videoView).getVideoURIString());
        assertEquals(0, trimmer.startBar.getProgress());
        assertEquals(length, trimmer.endBar.getProgress());
        assertEquals(length, trimmer.endBar.getMax());
        assertEquals(View.VISIBLE, trimmer.videoInformation.getVisibility());
        trimmer.startBar.setProgress(2000);
        // For a 6020 ms clip with start at 2000, this expects "Start 00:02  End 00:06  Length
        // 00:04". The fixed 0 in front of %d only fits clips shorter than 10 s.
        assertEquals(String.format("Start 00:02  End 00:0%d  Length 00:0%d", length / 1000, length / 1000 - 2),
                trimmer.videoInformation.getText().toString());
    }

    @Test
    public void loadingDialogGoesWhenReadyOrAfterThreeSeconds() throws Exception {
        File video = Media.video("clip.mp4", 2);
        Ringtone_Activity_Trimmer activity = Media.trimmer(R.id.videocutter, video);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The prepared callback is fired by hand, with a null player, as if playback were ready;
        // the dialog must close right away.
        shadowOf(activity.videoTrimmer.videoView).getOnPreparedListener().onPrepared(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second trimmer that is never prepared, so getLatestDialog now refers to its own
        // loading dialog.
        Media.trimmer(R.id.videocutter, video);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Moving the looper clock 3 s forward runs the delayed dismissal without any prepared
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveCutsTheRangeAndListsTheVideo() throws Exception {
        Ringtone_Activity_Trimmer activity = Media.trimmer(R.id.videocutter, Media.video("clip.mp4", 6));
        activity.videoTrimmer.startBar.setProgress(1000);
        // A range from 1000 to 4000 ms, so the saved clip should last about 3 s.
        activity.videoTrimmer.endBar.setProgress(4000);
        activity.videoTrimmer.findViewById(R.id.save).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.trimming_progress), progress.getContentView().getText().toString());

        // Waits until the trimmer starts the list screen; only then are the progress dialog and
        // the output file checked.
        Intent list = Media.waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertFalse(progress.isShowing());
        assertTrue(activity.isFinishing());
        File[] videos = Media.folder("videos").listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().matches("video_\\d+\\.mp4"));
        // The delta of 1 accepts anything from 2 s to 4 s, which allows for cuts that snap to
        // keyframes.
        assertEquals(3, Media.seconds(videos[0]), 1);
        assertEquals(videos[0].getName(), listed(list, 1).getItem(0));
    }

    @Test
    public void failedCutIsReportedAndNothingListed() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        // The file holds text, but a 5000 ms duration is registered for it, so the trimmer sets up
        // as if it were a 5 s clip and the cut fails only when ffmpeg reads it.
        Ringtone_Activity_Trimmer activity = Media.trimmer(R.id.videocutter, Media.known(broken, 5000));
        activity.videoTrimmer.findViewById(R.id.save).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();

        Media.waitFor(() -> "Trimming failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // list() gives null for a missing folder, so this also requires the videos folder to
        // exist, and to be empty.
        assertEquals(0, Media.folder("videos").list().length);
    }

    @Test
    public void cancelReleasesTheTrimmerAndCloses() throws Exception {
        Ringtone_Activity_Trimmer activity = Media.trimmer(R.id.videocutter, Media.video("clip.mp4", 2));
        activity.videoTrimmer.findViewById(R.id.cancel).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(activity.videoTrimmer.videoView).getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        Ringtone_Activity_Trimmer activity = Media.trimmer(R.id.videocutter, Media.video("clip.mp4", 2));
        // The first back press answers No: the dialog must close and the activity must keep
        // running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The count is taken here, so logs written before this point don't affect the check; each
        // showAd call adds one entry under this tag.
        int adsShown = ShadowLog.getLogsForTag("StartAppAd").size();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.STOP, shadowOf(activity.videoTrimmer.videoView).getCurrentVideoState());
        assertEquals(adsShown + 1, ShadowLog.getLogsForTag("StartAppAd").size());
        assertTrue(activity.isFinishing());
    }

    /** Opens the list screen with the intent and gives the list of the tab that it shows, which must be tab. */
    static ListAdapter listed(Intent intent, int tab) {
        assertEquals(Ringtone_Activity_list.class.getName(), intent.getComponent().getClassName());
        Ringtone_Activity_list list = Robolectric.buildActivity(Ringtone_Activity_list.class, intent).setup().get();
        ViewPager pager = list.findViewById(R.id.viewPager);
        assertEquals(tab, pager.getCurrentItem());
        return ((ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab)).getListAdapter();
    }
}
