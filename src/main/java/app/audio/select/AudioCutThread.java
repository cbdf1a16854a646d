/*
 * Background thread that writes a frame range of the fragment's decoded SoundFile to a target
 * path, then reports the saved file back to the fragment, or shows a toast on failure.
 */
package app.audio.select;

import java.io.File;

import app.audio.codec.SoundFile;

import com.welrelor.moviemakereditor.R;

public class AudioCutThread extends Thread {

    /**
     * All values are fixed at construction; startFrame and endFrame are frame indices into
     * fragment.soundFile, and durationMs is passed on unchanged to onAudioSaved.
     */
    public final AudioSelectFragment fragment;
    public final String path;
    public final int startFrame;
    public final int endFrame;
    public final int durationMs;

    public AudioCutThread(AudioSelectFragment fragment, String path, int startFrame, int endFrame, int durationMs) {
        this.fragment = fragment;
        this.path = path;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        File targetFile = new File(this.path);
        try {
            // The length is endFrame minus startFrame, so frames 100 to 400 write 300 frames; if
            // fragment.soundFile is null, the resulting NullPointerException lands in the catch
            // below.
            fragment.soundFile.writeFile(targetFile, this.startFrame, this.endFrame - this.startFrame);
            SoundFile.create(path, new CutProgressCallback());
            fragment.onAudioSaved("charSequence", this.path, targetFile, this.durationMs);
        } catch (Exception e) {
            // A toast has to be shown on the UI thread, hence runOnUiThread from this worker.
            fragment.getActivity().runOnUiThread(() -> fragment.showError(e, R.string.cut_error));
        }
    }

    public class CutProgressCallback implements SoundFile.ProgressListener {
        @Override
        public boolean reportProgress(double d) {
            return true;
        }
    }
}
