package app.export;

import android.content.Intent;
import android.view.View;

import com.welrelor.moviemakereditor.PreviewActivity;

/**
 * Opens the video at position in PreviewActivity.
 */
public class OpenPreviewClickListener implements View.OnClickListener {
    /**
     * adapter holding the listed videos.
     */
    public final VideoListAdapter adapter;

    /**
     * position of the video in the adapter.
     */
    public final int position;

    /**
     * Creates an instance of {@link View.OnClickListener}
     * object to listen to click events for the preview button.
     *
     * @param adapter
     * @param _position for which to handle the click.
     */
    public OpenPreviewClickListener(VideoListAdapter adapter, int _position) {
        this.adapter = adapter;
        position = _position;
    }

    @Override
    public void onClick(View view) {
        // Values are read at click time, so position must still index adapter.videos.
        long totalDuration = adapter.videos.get(position).totalTime;
        String path = adapter.videos.get(position).path;
        Intent intent = new Intent(adapter.context, PreviewActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", path);
        // totalTime is narrowed from long to int for the extra.
        intent.putExtra("EXTRA_TOTAL_TIME", (int) totalDuration);
        adapter.context.startActivity(intent);
    }
}
