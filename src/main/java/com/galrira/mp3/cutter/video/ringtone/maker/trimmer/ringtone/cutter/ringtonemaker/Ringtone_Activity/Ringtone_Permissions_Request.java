/*
 * Gates the app on external-storage read and write access. A screen calls hasStoragePermissions;
 * if any permission is missing, that screen is finished and replaced by this activity, which
 * carries the screen's launching intent as the previous_intent extra. This activity asks the
 * system for the permissions and, once every result is granted, relaunches the stored intent
 * without animation; otherwise it asks again or closes.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;

import androidx.annotation.NonNull;

public class Ringtone_Permissions_Request extends Activity {

    //region [Variables]
    public static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * The intent that launched the calling screen, restored in onCreate and replayed once access
     * is granted.
     */
    public Intent previousIntent;
    //endregion

    //region [public static boolean hasStoragePermissions]
    // Returns false when all permissions are granted; otherwise starts the request screen and returns true.
    public static boolean hasStoragePermissions(Activity activity) {
        Trace.beginSection("hasPermission");
        // The finally block ends the trace section on every path, including the early return.
        try {
            boolean hasAllPermissions = true;
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermissions = false;
                    break;
                }
            }
            if (hasAllPermissions) {
                return false;
            }
        } finally {
            Trace.endSection();
        }
        Intent intent = new Intent(activity, Ringtone_Permissions_Request.class);
        // The caller's own intent travels along so the same screen, extras included, can be
        // started again later.
        intent.putExtra("previous_intent", activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousIntent = (Intent) getIntent().getExtras().get("previous_intent");
        Trace.beginSection("requestPermissions");
        // Request code 999 is not checked in onRequestPermissionsResult; every result is handled
        // the same way.
        requestPermissions(permissions, 999);
        Trace.endSection();
    }

    //region [Override - public void onRequestPermissionsResult]
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty grantResults array leaves this true, so that case counts as granted.
        boolean hasAllPermissions = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                hasAllPermissions = false;
        }

        if (hasAllPermissions) {

            previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(previousIntent);
            finish();
            // Zero resource ids turn off the closing animation, matching the no-animation flag on
            // the relaunch.
            overridePendingTransition(0, 0);
        } else {
            // A denial asks again while the system still shows its dialog. After "don't ask
            // again", or where the system never grants them, the screen closes.
            boolean canAskAgain = false;
            // This loop reads the array the system passed in, which shadows the static list used
            // for the re-request below.
            for (String permission : permissions)
                canAskAgain |= shouldShowRequestPermissionRationale(permission);
            if (!canAskAgain) {
                finish();
                return;
            }
            Trace.beginSection("requestPermissions");
            requestPermissions(Ringtone_Permissions_Request.permissions, 999);
            Trace.endSection();
        }
    }
    //endregion
}
