/*
 * Click handler for a row whose song file already exists locally; it only shows a short "Already
 * Downloaded" toast using the adapter's context.
 */
package app.export;

import android.view.View;
import android.widget.Toast;

public class AlreadyDownloadedListener implements View.OnClickListener {
    public final SongFragment.SongAdapter songAdapter;

    public AlreadyDownloadedListener(SongFragment.SongAdapter songAdapter) {
        this.songAdapter = songAdapter;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(songAdapter.context, "Already Downloaded", Toast.LENGTH_SHORT).show();

    }

}
