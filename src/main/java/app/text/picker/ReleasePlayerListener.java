/*
 * Shared completion listener that releases the finished MediaPlayer, after which that player
 * cannot be reused.
 */
package app.text.picker;

import android.media.MediaPlayer;

public final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

    public static final ReleasePlayerListener RELEASE_LISTENER = new ReleasePlayerListener();

    @Override
    public final void onCompletion(MediaPlayer mp) {


        mp.release();
    }
}
