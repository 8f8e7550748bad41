/*
 * Tests the Video to MP3 path: audioSetting drives the trimmer from the videotomp3 button through
 * save into the audio settings screen, and convert presses Done and checks the one output file in
 * the audios folder and on list tab 0. The screens pass state through static fields:
 * Ringtone_Activity_Main.startTime and duration, Ringtone_Activity_Trimmer.selectedTab and
 * ProgressHolder.progressDialog. The tests cover the kept range, MP3 tags and bitrate, AAC output,
 * a clip without sound, a missing ffmpeg, and the My Creation list of both folders.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_list;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Audio_Setting;
import com.google.android.material.tabs.TabLayout;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.ProgressHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoToMp3Test {
    /** From the Video to MP3 button through the trimmer, with the range 1 s to 4 s saved, to the audio settings. */
    static Ringtone_Audio_Setting audioSetting(File video) {
        Ringtone_Activity_Trimmer trimmer = Media.trimmer(R.id.videotomp3, video);
        trimmer.videoTrimmer.startBar.setProgress(1000);
        trimmer.videoTrimmer.endBar.setProgress(4000);
        trimmer.videoTrimmer.findViewById(R.id.save).performClick();
        // No waiting is needed here: the settings screen must already be started when the click
        // returns.
        Intent next = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(Ringtone_Audio_Setting.class.getName(), next.getComponent().getClassName());
        assertTrue(trimmer.isFinishing());
        return Robolectric.buildActivity(Ringtone_Audio_Setting.class, next).setup().get();
    }

    /** Presses Done and waits for the list screen, which must show the new file on the Audio tab. */
    static File convert(Ringtone_Audio_Setting screen, String extension) throws Exception {
        screen.findViewById(R.id.done).performClick();
        // The progress dialog is reached through the static ProgressHolder field, not through
        // getLatestDialog, right after the click.
        assertTrue(ProgressHolder.progressDialog.isShowing());
        Intent list = Media.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File[] audios = Media.folder("audios").listFiles();
        assertEquals(1, audios.length);
        // Exactly one file named audio_<digits>.<extension>, about 3 s long for the 1 s to 4 s
        // range, listed first on the Audio tab.
        assertTrue(audios[0].getName().matches("audio_\\d+\\." + extension));
        assertEquals(3, Media.seconds(audios[0]), 1);
        assertEquals(audios[0].getName(), VideoCutterTest.listed(list, 0).getItem(0));
        return audios[0];
    }

    @Test
    public void saveKeepsTheRangeAndOpensTheAudioSettings() throws Exception {
        File video = Media.video("my_clip.mp4", 6);
        Ringtone_Audio_Setting screen = audioSetting(video);
        assertEquals("1", Ringtone_Activity_Main.startTime);
        // A range from 1000 to 4000 ms is stored as start "1" and duration "3", both in whole
        // seconds.
        assertEquals("3", Ringtone_Activity_Main.duration);
        assertEquals(video.getPath(), screen.videoPath);
        // The name field starts as the video's name with "mp4" removed, so "my_clip.mp4" gives
        // "my_clip.".
        assertEquals("my_clip.", screen.filenameField.getText().toString());
    }

    @Test
    public void doneMakesATaggedMp3OfTheRange() throws Exception {
        Ringtone_Audio_Setting screen = audioSetting(Media.video("clip.mp4", 6));
        screen.titleField.setText("Title");
        screen.artistField.setText("Artist");
        screen.albumField.setText("Album");
        // Genre position 4 is expected to tag "Rock", and bitrate position 2 is expected to give
        // 192000 b/s, as checked below.
        screen.genreSpinner.setSelection(4);
        screen.bitrateSpinner.setSelection(2);
        // Idling runs the spinners' selection callbacks before Done reads the choices.
        shadowOf(Looper.getMainLooper()).idle();

        File mp3 = convert(screen, "mp3");
        ID3v2 tag = new Mp3File(mp3).getId3v2Tag();
        assertEquals("Title", tag.getTitle());
        assertEquals("Artist", tag.getArtist());
        assertEquals("Album", tag.getAlbum());
        assertEquals("Rock", tag.getGenreDescription());
        assertEquals("192000", Media.exec("ffprobe", "-v", "error", "-show_entries", "stream=bit_rate", "-of", "csv=p=0", mp3.getPath()));
    }

    @Test
    public void aacFormatMakesAnAacOfTheRange() throws Exception {
        Ringtone_Audio_Setting screen = audioSetting(Media.video("clip.mp4", 6));
        // Format position 1 selects AAC, so the file must end in .aac and ffprobe must report the
        // aac codec.
        screen.audioFormatSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        File aac = convert(screen, "aac");
        assertEquals("aac", Media.exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", aac.getPath()));
    }

    @Test
    public void videoWithoutSoundIsReportedAndNothingListed() throws Exception {
        File silent = new File(Environment.getExternalStorageDirectory(), "silent.mp4");
        // This clip has only a video stream; known registers 6000 ms without probing it, so the
        // conversion fails only because there is no sound.
        Media.exec("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=6:size=160x120:rate=10", "-pix_fmt", "yuv420p", silent.getPath());
        Ringtone_Audio_Setting screen = audioSetting(Media.known(silent, 6000));
        screen.findViewById(R.id.done).performClick();
        Media.waitFor(() -> "Conversion failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, Media.folder("audios").list().length);
    }

    @Test
    public void withoutFfmpegTheUserIsToldAndBackCloses() {
        // The test expects the screen to take its ffmpeg path from this system property. The
        // finally block clears it so later tests in the same JVM get the default again.
        System.setProperty("ffmpeg.program", "/nonexistent/ffmpeg");
        try {
            Ringtone_Audio_Setting screen = Robolectric.buildActivity(Ringtone_Audio_Setting.class,
                    new Intent(Media.APP, Ringtone_Audio_Setting.class).putExtra("videoUri", "/x/clip.mp4")).setup().get();
            assertEquals(screen.getString(R.string.error_ffmpeg), ShadowToast.getTextOfLatestToast());
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            System.clearProperty("ffmpeg.program");
        }
    }

    @Test
    public void myCreationListsBothFolders() throws Exception {
        // mkdirs returns false if the folder already exists, so both steps must succeed on fresh
        // storage; each folder gets one empty file.
        assertTrue(Media.folder("audios").mkdirs() && new File(Media.folder("audios"), "a.mp3").createNewFile());
        assertTrue(Media.folder("videos").mkdirs() && new File(Media.folder("videos"), "v.mp4").createNewFile());
        Ringtone_Activity_Main home = Media.home().get();
        home.findViewById(R.id.mycreation).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();

        // Each pair is {selectedTab, expected page}: selectedTab 0 or 1 opens the Audio page (0),
        // and 2 opens the Video page (1).
        int[][] tabs = {{0, 0}, {1, 0}, {2, 1}};
        for (int[] tab : tabs) {
            Ringtone_Activity_Trimmer.selectedTab = tab[0];
            // The same intent is reused each time, because the static selectedTab, not the intent,
            // chooses the page.
            assertEquals(tab[1] == 0 ? "a.mp3" : "v.mp4", VideoCutterTest.listed(intent, tab[1]).getItem(0));
        }
        Ringtone_Activity_list list = Robolectric.buildActivity(Ringtone_Activity_list.class, intent).setup().get();
        TabLayout tabLayout = list.findViewById(R.id.tabLayout);
        assertEquals("Audio List", tabLayout.getTabAt(0).getText());
        assertEquals("Video List", tabLayout.getTabAt(1).getText());
        // The action bar's home item must close the list screen.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }
}
