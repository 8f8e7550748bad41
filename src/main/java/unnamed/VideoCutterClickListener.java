package unnamed;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;

/**
 * Opens the video picker for the video cutter (selectedTab 2).
 */
public class VideoCutterClickListener extends VideoToMp3ClickListener {
    public VideoCutterClickListener(Ringtone_Activity_Main activity) {
        super(activity, 2);
    }
}
