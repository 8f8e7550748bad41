package unnamed;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;

/**
 * Ends the two-press exit window of the home screen: the next back press counts as a first press.
 */
public class BackPressResetRunnable implements Runnable {
    public final Ringtone_Activity_Main activity;

    public BackPressResetRunnable(Ringtone_Activity_Main activity) {
        this.activity = activity;
    }

    public void run() {
        activity.exitPressed = false;
    }
}
