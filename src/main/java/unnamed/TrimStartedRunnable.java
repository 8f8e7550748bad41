package unnamed;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

/**
 * Runs when the trimmer is ready: the loading dialog of ProgressHolder.setUp goes if it is still shown.
 */
public class TrimStartedRunnable implements Runnable {
    public final Ringtone_Activity_Trimmer activity;

    public TrimStartedRunnable(Ringtone_Activity_Trimmer activity) {
        this.activity = activity;
    }

    public void run() {
        if (ProgressHolder.progressDialog != null && ProgressHolder.progressDialog.isShowing()) {
            ProgressHolder.progressDialog.dismiss();
        }
    }
}
