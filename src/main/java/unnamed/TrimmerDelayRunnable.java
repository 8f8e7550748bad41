package unnamed;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Trimmer;

/**
 * Posted 3 s after the trimmer screen is created: the loading dialog goes even if the trimmer never
 * reported ready.
 */
public class TrimmerDelayRunnable extends TrimStartedRunnable {
    public TrimmerDelayRunnable(Ringtone_Activity_Trimmer activity) {
        super(activity);
    }
}
