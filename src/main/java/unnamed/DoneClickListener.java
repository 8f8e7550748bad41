package unnamed;

import android.view.View;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Audio_Setting;

/**
 * Done on the audio settings: shows the shared progress dialog and starts the conversion.
 */
public class DoneClickListener implements View.OnClickListener {
    public final Ringtone_Audio_Setting activity;

    public DoneClickListener(Ringtone_Audio_Setting activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ProgressHolder.setUp(activity);
        activity.new TrimTask().execute();
    }
}
