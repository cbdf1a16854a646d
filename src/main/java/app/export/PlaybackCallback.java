/*
 * Sound-file progress listener that ignores the reported fraction and always returns true.
 */
package app.export;

import app.audio.codec.SoundFile;

public class PlaybackCallback implements SoundFile.ProgressListener {

    public PlaybackCallback(SongFragment songFragment) {
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        return true;
    }
}
