/*
 * Runs one ffmpeg command synchronously through NativeKit on the calling thread, then posts the
 * result to the handler. There, finished is set and the callback gets onCancelled, or onSuccess or
 * onFailure followed by onFinish.
 */
package app.export.ffmpeg;

import android.os.Handler;

import com.elvania.ffmpeg.NativeKit;

// One command of FfmpegRunner: runs on the worker thread, then reports on the main thread.
public class FfmpegProcess implements Runnable {
    public final String[] cmd;
    public final FfmpegCallback callback;
    public final Handler handler;
    public final String outputPath;
    public boolean cancelled;
    public boolean finished;

    public FfmpegProcess(String[] cmd, FfmpegCallback callback, Handler handler) {
        this.cmd = cmd;
        this.callback = callback;
        this.handler = handler;
        // The last argument is taken as the output path reported to the callback; an empty cmd
        // array throws here.
        this.outputPath = cmd[cmd.length - 1];
    }

    @Override
    public void run() {
        final boolean success = NativeKit.getInstance().runCommand(cmd);
        handler.post(new Runnable() {
            @Override
            public void run() {
                finished = true;
                // Cancellation only changes the report: the command has already run, and onFinish
                // is not called.
                if (cancelled) {
                    callback.onCancelled();
                    return;
                }
                if (success) {
                    callback.onSuccess(outputPath);
                } else {
                    callback.onFailure(outputPath);
                }
                callback.onFinish();
            }
        });
    }
}
