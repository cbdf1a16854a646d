/*
 * Media scan completion listener that does nothing with the path or URI.
 */
package app.audio.ffmpeg;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {}
}
