package unnamed;

import android.content.Intent;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_list;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Audio_Setting;

/**
 * After a trim: Video to MP3 (selectedTab 1) goes on to the audio settings with the picked video,
 * every other job to the list of saved results. The trimmer screen closes.
 */
public class TrimFinishedRunnable implements Runnable {
    public final Ringtone_Activity_Trimmer activity;

    public TrimFinishedRunnable(Ringtone_Activity_Trimmer activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent;
        if (Ringtone_Activity_Trimmer.selectedTab == 1) {
            intent = new Intent(activity, Ringtone_Audio_Setting.class);
            intent.putExtra("videoUri", activity.getIntent().getStringExtra("EXTRA_VIDEO_PATH"));
        } else {
            intent = new Intent(activity, Ringtone_Activity_list.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
