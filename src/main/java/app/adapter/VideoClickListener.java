/*
 * Forwards a thumbnail tap to the VideoAdapter's listener with the adapter's current video and the
 * position saved at bind time.
 */
package app.adapter;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onVideoSelected(adapter.video, position);
    }
}
