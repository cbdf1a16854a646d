/*
 * Handles a tap on a video row's delete control by asking for confirmation and, on "Yes", deleting
 * the backing file or folder and dropping the row. The listener captures the adapter and row
 * position at bind time, and the dialog callback reads the item at that position from the
 * adapter's videos list. A missing file only produces a "File Not Deleted" toast; an existing one
 * is removed from disk through deleteRecursively, then from the list.
 */
package app.export;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DeleteVideoListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    /**
     * Position fixed when the row was bound; used as an index into adapter.videos when the user
     * confirms.
     */
    public final int position;

    public DeleteVideoListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final int itemPosition = this.position;
        new AlertDialog.Builder(adapter.context)
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoListAdapter adapter = DeleteVideoListener.this.adapter;
                        int position = itemPosition;
                        if (adapter == null) {
                            throw null;
                        }
                        // The position must still be inside videos when confirmation arrives,
                        // since get throws for an index out of range.
                        File file = new File(adapter.videos.get(position).path);
                        if (!file.exists()) {
                            Toast.makeText(adapter.context, "File Not Deleted", Toast.LENGTH_LONG).show();
                        } else {
                            // Disk deletion comes before the list removal because the path was
                            // read from the entry that remove drops.
                            adapter.deleteRecursively(file);
                            adapter.videos.remove(position);
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(adapter.context, "File Deleted", Toast.LENGTH_LONG).show();
                        }
                        // Runs in both branches, so the list refreshes even when no file was
                        // found.
                        try {
                            DeleteVideoListener.this.adapter.notifyDataSetChanged();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" only lets the dialog close; nothing is deleted.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }
}
