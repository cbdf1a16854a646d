/*
 * Background thread that writes a frame range of the fragment's decoded sound file to path. It
 * then decodes the written file again and hands the file to the fragment's saveToMediaStore, with
 * the fixed title "charSequence" and the given duration.
 */
package app.audio.select;

import app.audio.codec.SoundFile;

import com.welrelor.moviemakereditor.R;

import java.io.File;

public class SongPickerCutThread extends Thread {
    public final int durationMs;
    public final int endFrame;
    public final SongPickerFragment fragment;
    public final String path;
    public final int startFrame;

    public SongPickerCutThread(SongPickerFragment fragmentAudioSelectRecord, String str, int startFrame, int endFrame, int durationMs) {
        this.fragment = fragmentAudioSelectRecord;
        this.path = str;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.durationMs = durationMs;
    }

    public class CutContinueListener implements SoundFile.ProgressListener {
        public boolean reportProgress(double progress) {
            return true;
        }
    }

    public void run() {
        File outPath = new File(this.path);
        try {
            // The third argument is a frame count, so frames 100 to 350 write 250 frames.
            this.fragment.soundFile.writeFile(outPath, this.startFrame, this.endFrame - this.startFrame);
            SoundFile.create(this.path, new CutContinueListener());
            this.fragment.saveToMediaStore("charSequence", this.path, outPath, this.durationMs);
        } catch (Exception e) {
            // Any failure, including a null soundFile, is shown as a cut_error toast, posted to
            // the UI thread because toasts need the main looper.
            this.fragment.getActivity().runOnUiThread(() -> this.fragment.reportError(e, R.string.cut_error));
        }
    }
}
