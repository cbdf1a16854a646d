/*
 * Handles the broadcast that ends audio mixing. It marks the render as ended, which stops
 * ExportRunnable's polling, and closes the progress dialog. It then either scans the output and
 * opens it in PreviewActivity with the activity's maxTime, or shows a toast. In both cases it
 * finishes the activity.
 */
package app.export.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;
import com.welrelor.moviemakereditor.PreviewActivity;

// AddExternalAudio's result: on success the video with the song opens in the preview.
public class FfmpegReceiver extends BroadcastReceiver {
    public final DownloadActivity activity;
    public int handledCount;

    public FfmpegReceiver(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first broadcast is handled: the post-increment reads 0 on that call and leaves
        // handledCount at 1, so every later call returns here.
        if (handledCount++ > 0) {
            return;
        }
        activity.renderEnded = true;
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        if ("success".equals(intent.getStringExtra("status"))) {
            String outputPath = intent.getStringExtra("outputpath");
            activity.scanMediaFile(outputPath);
            Intent preview = new Intent(activity, PreviewActivity.class);
            preview.putExtra("EXTRA_VIDEO_PATH", outputPath);
            preview.putExtra("EXTRA_TOTAL_TIME", activity.maxTime);
            activity.startActivity(preview);
        } else {
            Toast.makeText(activity, "There appears to be some issue with this file.\n Please try with another File.", Toast.LENGTH_LONG).show();
        }
        activity.finish();
    }
}
