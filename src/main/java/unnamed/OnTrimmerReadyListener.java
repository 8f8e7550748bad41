/*
 * Called by VideoTrimmer once its video is prepared, just before playback starts.
 */
package unnamed;

public interface OnTrimmerReadyListener {
    void onTrimmerReady();
}
