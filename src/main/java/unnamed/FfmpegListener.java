package unnamed;

/**
 * Callbacks of one FfmpegRunner.run, all on the main thread: onStart, onProgress per output line,
 * onSuccess or onFailure with the whole output, then onFinish.
 */
public abstract class FfmpegListener {
    public abstract void onStart();

    public abstract void onProgress(String message);

    public abstract void onSuccess(String message);

    public abstract void onFailure(String message);

    public abstract void onFinish();
}
