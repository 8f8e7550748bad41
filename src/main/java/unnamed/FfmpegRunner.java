/*
 * Runs the ffmpeg program as a child process through one shared instance, building each command
 * from the program name and the given arguments with standard error merged into standard output.
 * isAvailable blocks its caller until a -version run exits. run reads the output on a new thread
 * and posts every callback to the main looper through one handler, so they arrive there in order.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg program. The system property "ffmpeg.program" names it; "ffmpeg" on the PATH
 * otherwise.
 */
public class FfmpegRunner {
    private static FfmpegRunner instance;

    public static synchronized FfmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegRunner();
        }
        return instance;
    }

    private static ProcessBuilder command(String... args) {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.program", "ffmpeg"));
        command.addAll(Arrays.asList(args));
        // ffmpeg writes its log to standard error, so merging the streams lets one reader see it
        // and keeps that pipe from filling.
        return new ProcessBuilder(command).redirectErrorStream(true);
    }

    // True when the program starts and answers -version.
    public boolean isAvailable() {
        try {
            return command("-version").redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Starts ffmpeg with args on a background thread and returns at once; the listener hears of it
     * later on the main thread.
     */
    public void run(String[] args, FfmpegListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Posted before the thread starts, so onStart runs before any progress callback.
        mainThread.post(listener::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean succeeded = false;
            try {
                Process process = command(args).start();
                // Closing standard input means a prompt from ffmpeg reads end of input instead of
                // waiting forever.
                process.getOutputStream().close();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        String progress = line;
                        mainThread.post(() -> listener.onProgress(progress));
                    }
                }
                // Waits only after the output is fully read; exit code 0 counts as success.
                succeeded = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e);
            }
            String message = output.toString();
            boolean success = succeeded;
            // One posted task runs the result and onFinish together, after every progress post
            // queued before it on the same handler.
            mainThread.post(() -> {
                if (success) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
                listener.onFinish();
            });
        }).start();
    }
}
