/*
 * Cancels an export in progress from a button tap: it stops the runner's current FfmpegProcess if
 * it is unfinished, deletes the partial output file and dismisses the progress dialog.
 */
package app.home;

import android.view.View;

import app.export.ffmpeg.FfmpegProcess;
import app.export.ffmpeg.FfmpegRunner;
import app.export.ffmpeg.ProcessingStep;
import app.audio.error.AudioFormatException;

import com.welrelor.maker.activity.VideoMakerActivity;

import java.io.File;

public class ProcessCancelClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public ProcessCancelClickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stop an unfinished render and replace the runner with a fresh one
        try {
            FfmpegProcess ffmpegProcess = activity.ffmpegRunner.currentProcess;
            // Nothing is cancelled when there is no current process or it has already finished.
            if (ffmpegProcess != null && !ffmpegProcess.finished) {
                activity.ffmpegRunner.cancel();
                activity.ffmpegRunner = FfmpegRunner.create(activity);
                try {
                    // The new runner gets an empty processing step; an AudioFormatException from
                    // setting it is ignored.
                    activity.ffmpegRunner.setProcessingStep(new ProcessingStep() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onStart() {
                        }
                    });
                } catch (AudioFormatException e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Runs even when no process was cancelled, in its own try block so an earlier failure
            // cannot skip it; a missing file is left alone.
            if (new File(activity.outputVideoPath).exists()) {
                new File(activity.outputVideoPath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Closing the dialog comes last and is guarded separately, so it still happens if
            // deleting the file threw.
            activity.progressDialog.cancel();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
