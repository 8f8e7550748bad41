/*
 * Kills the app's own process, stopping all its activities and threads at once.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity;

import android.os.Process;

/**
 * Ends the app.
 */
public class AppExit {
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
