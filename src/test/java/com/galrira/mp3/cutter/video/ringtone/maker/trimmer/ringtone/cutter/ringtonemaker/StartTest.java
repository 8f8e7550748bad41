/*
 * Starts the app the way the launcher does: it finds the launcher activity from the package's
 * launch intent, runs it with storage permissions and no active network, and waits for the
 * activity it hands off to. That intent is then built as the home screen, and the test checks the
 * three buttons and the pager's page count.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher's splash opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    @SuppressWarnings("unchecked")
    public void splashOpensHomeScreen() throws Exception {
        shadowOf(Media.APP).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null active network makes the splash run as if the device were offline.
        shadowOf((ConnectivityManager) Media.APP.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launch = Media.APP.getPackageManager().getLaunchIntentForPackage(Media.APP.getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity is marked as the launcher; the cast is unchecked.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Polls until the splash has started its next activity; the intent it returns is what the
        // home screen is built from.
        Intent next = Media.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        Ringtone_Activity_Main home = Robolectric.buildActivity(Ringtone_Activity_Main.class, next).setup().get();
        for (int button : new int[]{R.id.videotomp3, R.id.videocutter, R.id.mycreation}) {
            assertEquals(View.VISIBLE, home.findViewById(button).getVisibility());
        }
        // The pager's page count must equal the home screen's static defaultPageLimit.
        assertEquals(Ringtone_Activity_Main.defaultPageLimit, ((ViewPager) home.findViewById(R.id.myviewpager)).getAdapter().getCount());
        System.out.println("Started " + launcher.getSimpleName() + ", which opened " + next.getComponent().getShortClassName());
    }
}
