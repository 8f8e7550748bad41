package unnamed;

import android.content.DialogInterface;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

/**
 * No in the trimmer's exit dialog: the dialog goes and the screen stays.
 */
public class CancelExitListener implements DialogInterface.OnClickListener {
    public final Ringtone_Activity_Trimmer activity;

    public CancelExitListener(Ringtone_Activity_Trimmer activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
