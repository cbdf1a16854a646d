/*
 * On its own thread, writes frames startFrame up to endFrame of the fragment's loaded song to
 * path, parses the result again and hands it to the fragment. Any failure is shown as a cut error
 * on the UI thread.
 */
package app.export;

import app.audio.codec.SoundFile;

import com.welrelor.moviemakereditor.R;

import java.io.File;

public class AudioTrimThread extends Thread {

    public final SongFragment fragment;
    public final String path;
    public final int startFrame;
    public final int endFrame;
    public final int durationMs;

    public AudioTrimThread(SongFragment fragment, String path, int startFrame, int endFrame, int durationMs) {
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
            fragment.soundFile.writeFile(targetFile, this.startFrame, this.endFrame - this.startFrame);
            // The parse throws when the written file holds no mp3 frames, so an empty cut goes to
            // the error path.
            SoundFile.create(path, new PlaybackCallback(fragment));
            fragment.finishWithSong("charSequence", this.path, targetFile, this.durationMs);
        } catch (Exception e) {
            fragment.getActivity().runOnUiThread(() -> fragment.showError(e, R.string.cut_error));
        }
    }
}
