/*
 * Click handler that finishes the audio settings activity it was built with; it reads nothing from
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Audio_Setting;

/**
 * Back on the audio settings closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    public final Ringtone_Audio_Setting activity;

    public BackClickListener(Ringtone_Audio_Setting activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
