/*
 * Click handler for a video job on the home screen: it records the job in a static field, then
 * opens the system video picker.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

/**
 * Remembers the job in Ringtone_Activity_Trimmer.selectedTab and opens the system video picker with
 * request code 1, which the home screen's onActivityResult handles.
 */
public class VideoToMp3ClickListener implements View.OnClickListener {
    public final Ringtone_Activity_Main activity;
    /**
     * 1 from the public constructor for Video to MP3; subclasses pass their own, 2 for the cutter.
     */
    public final int selectedTab;

    public VideoToMp3ClickListener(Ringtone_Activity_Main activity) {
        this(activity, 1);
    }

    protected VideoToMp3ClickListener(Ringtone_Activity_Main activity, int selectedTab) {
        this.activity = activity;
        this.selectedTab = selectedTab;
    }

    public void onClick(View view) {
        // Static and written before the picker opens, so the screens that run after the result can
        // read the job; the last click wins.
        Ringtone_Activity_Trimmer.selectedTab = selectedTab;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }
}
