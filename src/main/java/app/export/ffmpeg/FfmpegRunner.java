package app.export.ffmpeg;

import android.content.Context;
import android.os.Handler;

import app.audio.error.AudioFormatException;
import app.audio.error.AudioProcessException;

import com.elvania.ffmpeg.NativeKit;

// The app's ffmpeg runner (shaped like the FFmpegAndroid library): runs one command at a time through NativeKit on a
// worker thread and reports to its callback on the main thread.
public class FfmpegRunner {
    public final Handler handler;
    public FfmpegProcess currentProcess;

    public FfmpegRunner(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static FfmpegRunner create(Context context) {
        return new FfmpegRunner(context);
    }

    // Loads the native ffmpeg library, telling the step when it starts and finishes.
    public void setProcessingStep(ProcessingStep step) throws AudioFormatException {
        step.onStart();
        try {
            NativeKit.getInstance();
        } catch (UnsatisfiedLinkError e) {
            throw new AudioFormatException("FFmpeg is not supported on this device");
        } finally {
            step.onFinish();
        }
    }

    public void execute(String[] cmd, FfmpegCallback callback) throws AudioProcessException {
        if (currentProcess != null && !currentProcess.finished) {
            throw new AudioProcessException("FFmpeg command is already running");
        }
        currentProcess = new FfmpegProcess(cmd, callback, handler);
        callback.onStart();
        new Thread(currentProcess).start();
    }

    public void cancel() {
        if (currentProcess != null) {
            currentProcess.cancelled = true;
            currentProcess = null;
        }
    }
}
