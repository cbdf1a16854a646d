/*
 * Progress listener that ignores the reported value and returns true on every call.
 */
package app.audio.select;

import app.audio.codec.SoundFile;

public class KeepGoingCallback implements SoundFile.ProgressListener {
    public KeepGoingCallback(AudioSelectFragment audioSelectFragment) {
    }

    @Override
    public boolean reportProgress(double d) {
        return true;
    }
}
