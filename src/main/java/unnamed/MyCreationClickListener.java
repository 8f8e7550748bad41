/*
 * Click handler that starts the Ringtone_Activity_list screen from the home screen activity it
 * holds, with an explicit intent carrying no extras and asking for no result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_list;

/**
 * Opens the list of saved results.
 */
public class MyCreationClickListener implements View.OnClickListener {
    public final Ringtone_Activity_Main activity;

    public MyCreationClickListener(Ringtone_Activity_Main activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Started with the activity as context, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, Ringtone_Activity_list.class));
    }
}
