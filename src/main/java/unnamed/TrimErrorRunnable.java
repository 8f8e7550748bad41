/*
 * A Runnable that shows a short fixed failure toast on the trimmer activity it holds; it must run
 * on a Looper thread such as the main thread, and it leaves the screen open.
 */
package unnamed;

import android.widget.Toast;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

/**
 * Tells the user that trimming failed.
 */
public class TrimErrorRunnable implements Runnable {
    public final Ringtone_Activity_Trimmer activity;

    public TrimErrorRunnable(Ringtone_Activity_Trimmer activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, "Trimming failed", Toast.LENGTH_SHORT).show();
    }
}
