package unnamed;

import android.content.DialogInterface;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

/**
 * Yes in the trimmer's exit dialog: stops the trimmer, shows the ad and closes the screen.
 */
public class ConfirmExitListener implements DialogInterface.OnClickListener {
    public final Ringtone_Activity_Trimmer activity;

    public ConfirmExitListener(Ringtone_Activity_Trimmer activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.videoTrimmer.release();
        Ringtone_Activity_Trimmer.getStartAppAd(activity).showAd();
        activity.finish();
    }
}
