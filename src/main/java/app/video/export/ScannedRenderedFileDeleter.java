/*
 * Media-scan listener that removes the file at the scanned path when scanning finishes; the save
 * task argument is neither stored nor used.
 */
package app.video.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

import java.io.File;

public class ScannedRenderedFileDeleter implements MediaScannerConnection.OnScanCompletedListener {
    public ScannedRenderedFileDeleter(DownloadActivity.SaveVideoTask saveVideoTask) {
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
        new File(str).delete();
    }
}
