package app.export;

import app.sound.SoundFile;

public class PlaybackCallback implements SoundFile.ProgressListener {

    public PlaybackCallback(SongFragment songFragment) {
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        return true;
    }
}
