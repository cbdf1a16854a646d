/*
 * Handles a tap anywhere on a song row, with the same flow as the download area. If the song's
 * title-plus-".mp3" file is in the music folder, the player dialog opens on it; otherwise, when
 * the network is available, a non-cancelable progress dialog is prepared, the audio URL is
 * escaped, a local file path is created and DownloadTask is started, and without a connection a
 * toast is shown. The shared fragment fields fileName, progressDialog, remoteUrl and localPath are
 * assigned here before the task reads them.
 */
package app.export;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import java.io.File;

public class SongClickListener implements View.OnClickListener {
    public final SongFragment.SongAdapter adapter;
    public final int position;

    public SongClickListener(SongFragment.SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.fileName = AppUtils.appendTwo(new StringBuilder(), adapter.songs.get(position).title, ".mp3");
        // The file name is built from the row's title and ".mp3" through AppUtils.appendTwo, and
        // it is looked up in MediaFileUtils.musicDir.
        File f = new File(MediaFileUtils.musicDir, adapter.fragment.fileName);
        Log.e("kkk...", AppUtils.newBuilderWith("..........namestr...").append(adapter.fragment.fileName).toString());
        Log.e("kkk...", "..........f..." + f);
        Log.e("kkk...", "..........String.valueOf(f)..." + String.valueOf(f));
        Log.e("kkk...", ".........path1..." + adapter.fragment.localPath);
        if (f.exists()) {
            adapter.fragment.showPlayerDialog(String.valueOf(f));
        } else if (MediaFileUtils.isNetworkAvailable(adapter.fragment.getActivity())) {
            // The progress dialog must be assigned before execute, because onPreExecute shows
            // progressDialog, not the one passed in.
            adapter.fragment.progressDialog = new ProgressDialog(adapter.fragment.getActivity());
            adapter.fragment.progressDialog.setMessage("Downloading File...");
            adapter.fragment.progressDialog.setCancelable(false);
            adapter.fragment.remoteUrl = adapter.songs.get(position).audio;
            // Spaces become %20, so "my song.mp3" becomes "my%20song.mp3"; no other characters are
            // escaped.
            adapter.fragment.remoteUrl=adapter.fragment.remoteUrl.replace(" ", "%20");
            Log.e("kkk...", AppUtils.newBuilderWith("..........replace...").append(adapter.fragment.remoteUrl).toString());
            String ff = MediaFileUtils.createMusicFile(adapter.songs.get(position).title + ".mp3");
            Log.e("kkk...", "..........ff..." + ff);
            // localPath is read by DownloadTask both while downloading and when opening the player
            // afterwards.
            adapter.fragment.localPath = ff;
            MediaScannerConnection.scanFile(adapter.fragment.getActivity(), new String[]{ff}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    adapter.fragment.localPath = ff;

                }
            });
            Log.e("kkk...", AppUtils.newBuilderWith("........replace..........").append(adapter.fragment.remoteUrl).toString());
            Log.e("kkk...", "........path1.........." + adapter.fragment.localPath);
            // execute runs onPreExecute on this thread before the background download begins.
            adapter.fragment.new DownloadTask(adapter.context, adapter.fragment.progressDialog, adapter.fragment.remoteUrl, adapter.fragment.localPath).execute();
        } else {
            Toast.makeText(adapter.fragment.getActivity(), "No Internet Connection......", Toast.LENGTH_SHORT).show();

        }
    }


}
