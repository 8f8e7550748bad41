/*
 * Robolectric tests of the home screen and the permission screen, driven through clicks, activity
 * results and the shadows' records of started activities, toasts, permissions and killed
 * processes. They cover the carousel's scaling, the picker and list buttons, and how a picked
 * video reaches the trimmer or yields a hint toast. They also cover the double back press that
 * ends the app, the options menu intents and the permission request loop. Most tests take their
 * home activity from Media.home().
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_list;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Permissions_Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void carouselShowsTheSelectedPageFullSize() {
        Ringtone_Activity_Main home = Media.home().get();
        ViewPager pager = home.findViewById(R.id.myviewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(6, pages.getCount());

        // The test expects a jump without animation to still scale the pages: page 2 at distance 0
        // gets scale 1, and pages 1 and 3 at distance 1 get 0.8.
        pager.setCurrentItem(2, false);
        assertEquals(1f, pages.getItem(2).getView().getScaleX(), 0.001);
        assertEquals(0.8f, pages.getItem(1).getView().getScaleX(), 0.001);
        assertEquals(0.8f, pages.getItem(3).getView().getScaleY(), 0.001);
    }

    @Test
    public void buttonsOpenThePickerOrTheList() {
        Ringtone_Activity_Main home = Media.home().get();
        int[][] buttons = {{R.id.videotomp3, 1}, {R.id.videocutter, 2}};
        for (int[] button : buttons) {
            home.findViewById(button[0]).performClick();
            // Taking the next started-for-result intent removes it, so each pass of the loop
            // checks the intent its own click started.
            ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
            assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
            assertEquals(1, picker.requestCode);
            // The click must have stored its job number in the static field before the picker
            // opened.
            assertEquals(button[1], Ringtone_Activity_Trimmer.selectedTab);
        }
        home.findViewById(R.id.mycreation).performClick();
        assertEquals(Ringtone_Activity_list.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedVideoReachesTheTrimmer() {
        Ringtone_Activity_Main home = Media.home().get();
        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        // The inserted row gives a content uri named clip.mp4 to test beside the plain file uri.
        Uri content = home.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        // Registers a 2000 ms duration for that content uri with the shadow media player, so a
        // player given it reports that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, content), new ShadowMediaPlayer.MediaInfo(2000, 0));
        File file = Media.known(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 2000);

        // Both a file uri and a content uri must lead to the trimmer with a path in the same
        // folder, a name starting with clip and the 2000 ms duration.
        for (Uri picked : new Uri[]{Uri.fromFile(file), content}) {
            home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
            Intent trimmer = shadowOf(home).getNextStartedActivity();
            assertEquals(Ringtone_Activity_Trimmer.class.getName(), trimmer.getComponent().getClassName());
            File path = new File(trimmer.getStringExtra("EXTRA_VIDEO_PATH"));
            assertEquals(file.getParentFile(), path.getParentFile());
            assertTrue(path.getName().startsWith("clip"));
            assertEquals(2000, trimmer.getIntExtra("VIDEO_TOTAL_DURATION", 0));
        }
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file.getParentFile(), "unplayable.mp4"))));
        // A file with no registered media still opens the trimmer; the default of -1 proves the
        // duration extra is really 0.
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("VIDEO_TOTAL_DURATION", -1));

        // No data, a download whose id is not a row number, and a video row without a file all give the hint.
        ProviderInfo downloads = new ProviderInfo();
        // Registering a documents provider under the downloads authority, with its intent filter
        // below, lets the document uri built later count as a downloads document.
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = home.getPackageName();
        downloads.name = "Downloads";
        shadowOf(home.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(home.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // Row 999 was never inserted, while its media info is registered, so only the missing file
        // can stop it.
        Uri noFile = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 999);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, noFile), new ShadowMediaPlayer.MediaInfo(2000, 0));
        for (Uri picked : new Uri[]{null, DocumentsContract.buildDocumentUri(downloads.authority, "msf:12"), noFile}) {
            // Resetting the toasts each pass means the latest toast can only come from this pass's
            // result.
            ShadowToast.reset();
            home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(home.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
            // Null proves no trimmer or other screen was started for the bad pick.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        Ringtone_Activity_Main home = Media.home().get();
        home.onBackPressed();
        assertEquals("Please Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper's clock by 2000 ms lets the delayed reset run, so the next
        // press counts as a first press again and must not kill the process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // A second press inside the new window ends the app through Process.killProcess, which the
        // shadow records.
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void menuStartsItsIntents() {
        Ringtone_Activity_Main home = Media.home().get();
        // The rate and share entries both use this store address for the app's package.
        String store = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
        Object[][] items = {{R.id.more, "market://search?q=pub:" + home.getString(R.string.account_name)},
                {R.id.privacypolicy, "https://policy.example/home"}, {R.id.rate, store}};
        for (Object[] item : items) {
            shadowOf(home).clickMenuItem((Integer) item[0]);
            assertEquals(Uri.parse((String) item[1]), shadowOf(home).getNextStartedActivity().getData());
        }
        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share opens a chooser; the wrapped send intent carries the store address with &hl=en
        // appended as its text.
        assertEquals(store + "&hl=en", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Without read permission, share must ask with request code 5 instead of opening the
        // chooser.
        shadowOf(Media.APP).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(home).clickMenuItem(R.id.share);
        assertEquals(5, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedUntilGranted() {
        // Built through Robolectric directly, the home screen lacks the permissions, so it must
        // finish and open Ringtone_Permissions_Request.
        Ringtone_Activity_Main home = Robolectric.buildActivity(Ringtone_Activity_Main.class).setup().get();
        assertTrue(home.isFinishing());
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(Ringtone_Permissions_Request.class.getName(), request.getComponent().getClassName());

        Ringtone_Permissions_Request screen = Robolectric.buildActivity(Ringtone_Permissions_Request.class, request).setup().get();
        // With the rationale flag set, a denial keeps the screen open so it can ask again.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(screen, PackageManager.PERMISSION_DENIED);
        assertFalse(screen.isFinishing());
        // A grant starts the home screen again and closes this one.
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals(Ringtone_Activity_Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Once the system no longer shows its dialog, a denial closes the screen.
        Ringtone_Permissions_Request refused = Robolectric.buildActivity(Ringtone_Permissions_Request.class, request).setup().get();
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        answer(refused, PackageManager.PERMISSION_DENIED);
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    // Answers the screen's pending permission request the way the system's dialog does.
    private static void answer(Activity activity, int result) {
        // Robolectric records requestPermissions as a started activity with this action, holding
        // the asked names.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Feeding the names and results back as an activity result makes the activity handle them
        // as a permission answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }
}
