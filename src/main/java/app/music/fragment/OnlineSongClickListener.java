/*
 * Handles a tap on one online song row: it records the song title on the fragment, then either
 * opens the cut-audio dialog and starts playback for an mp3 already saved under that title, or
 * downloads it first. Downloads run through the fragment's downloader, and progress goes to the
 * fragment's progress bar and text. On success the same dialog-and-play path runs on the new file.
 * Without a network a no-internet dialog is shown instead. The listener reads and writes fragment
 * state (selectedSongId, downloadId, currentPosition, downloadDialog), so the fragment must own
 * those views and the downloader before any click.
 */
package app.music.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.cache.db.DownloadClient;
import app.cache.db.DownloadProgress;
import app.export.MediaFileUtils;
import app.music.dialog.CutAudioDialog;
import app.music.storage.MusicFiles;
import app.util.AppUtils;

import app.async.DownloadManager;
import app.async.Priority;
import app.async.ProgressCallback;
import app.async.TaskHandle;

import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The row index is captured at construction but read against adapter.songs only at click time, so
 * it indexes whatever list the adapter holds then, including a filtered one.
 */
public class OnlineSongClickListener implements View.OnClickListener {
    public final int position;
    public final OnlineMusicFragment.OnlineMusicAdapter adapter;

    public OnlineSongClickListener(OnlineMusicFragment.OnlineMusicAdapter onlineMusicAdapter, int position) {
        this.adapter = onlineMusicAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {


        // The title doubles as the file key: the same string is turned into the mp3 path below.
        adapter.fragment.selectedSongId = adapter.songs.get(position).title;

        // getMusicFilePath creates the music directory if needed and maps the title to
        // <musicDir>/<title>.mp3. Whether that file exists picks the play branch or the download
        // branch.
        File f = new File(MusicFiles.getMusicFilePath(adapter.fragment.selectedSongId));

        if (f.exists()) {
            String musicPath = MusicFiles.getMusicFilePath(adapter.fragment.selectedSongId);

            CutAudioDialog dialogFragment = new CutAudioDialog();

            Bundle bundle = new Bundle();

            // MediaPlayer.create returns null when the file cannot be prepared; in that case the
            // bundle simply carries no "duration" key.
            MediaPlayer mediaPlayer = MediaPlayer.create(adapter.fragment.getActivity(), Uri.parse(musicPath));
            if (mediaPlayer != null) {
                bundle.putInt("duration", mediaPlayer.getDuration());
            }
            bundle.putString("name", new File(musicPath).getName());
            // fixGap passes the fragment's videoSecond to the dialog.
            bundle.putInt("fixGap", adapter.fragment.videoSecond);

            dialogFragment.setArguments(bundle);
            dialogFragment.show(adapter.fragment.getActivity().getSupportFragmentManager(), "add_photo_dialog_fragment");

            // The cast requires the host activity to be AllSongActivity; any other host throws
            // ClassCastException here.
            AllSongActivity activity = (AllSongActivity) adapter.fragment.getActivity();

            activity.playAudio(musicPath);

            adapter.notifyDataSetChanged();


        } else {


            // The network check decides between queueing a download and showing the no-internet
            // dialog.
            if (MediaFileUtils.isNetworkAvailable((Activity) adapter.fragment.getActivity())) {

                String url = adapter.songs.get(position).audio;
                // Built from the same title as the existence check above, so the next click on
                // this row finds the finished file and takes the play branch.
                String finalFilePath = MusicFiles.getMusicFilePath(adapter.songs.get(position).title);
                try {
                    // The dialog is shown only while the activity is alive. BadTokenException is
                    // caught so that a window that is already gone cannot crash the click.
                    if (!((Activity) adapter.fragment.context).isFinishing())
                        adapter.fragment.downloadDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    Log.e("WindowManagerBad1 ", e.toString());
                }

                DownloadClient.getInstance(adapter.fragment.context).prepare(url, null);
                DownloadManager downloader = adapter.fragment.downloader;
                TaskHandle.Builder request = new TaskHandle.Builder();
                request.url(url);
                // One retry after a 2-second wait, with progress reported on a 1-second interval.
                request.retryTime(1);
                request.retryInterval(2, TimeUnit.SECONDS);
                request.progressInterval(1, TimeUnit.SECONDS);
                request.priority(Priority.HIGH);
                request.allowedNetworkTypes(3);
                request.destinationFilePath(finalFilePath);
                request.downloadCallback(new ProgressCallback() {
                            @Override
                            public void onFailure(int i, int i2, String str) {
                                Log.e("Failed Download: ", str);
                            }

                            @Override
                            public void onProgress(int id, long downloadedBytes, long totalBytes) {
                                // This guard keeps the division below from dividing by zero. The
                                // stored total from DownloadProgress wins when it is nonzero;
                                // otherwise the callback's own totalBytes is used.
                                if (DownloadProgress.current.totalBytes != 0 || totalBytes != 0) {
                                    long total = DownloadProgress.current.totalBytes;
                                    // Integer percentage that truncates: 333 of 1000 bytes gives
                                    // 33, and 512000 of 1024000 gives 50.
                                    long progress = downloadedBytes * 100 / (total != 0 ? total : totalBytes);
                                    int currentProgress = (int) progress;
                                    Log.i("zzz111", AppUtils.newBuilderWith("DOWNLOAD_PROGRESS-").append(" " + progress).toString());
                                    adapter.fragment.downloadProgressBar.setProgress(currentProgress);
                                    adapter.fragment.currentPosition = currentProgress;
                                    adapter.fragment.downloadProgressText.setText(currentProgress + "%");
                                }

                            }

                            @Override
                            public void onRetry(int i) {
                                Log.e("onRetry: ", "");
                            }

                            @Override
                            public void onStart(int i, long j) {
                                Log.e("onStart: ", "");
                            }

                            @Override
                            public void onSuccess(int i, String str) {
                                Log.e("onSuccess: ", "");
                                // Clears the stored download id and resets the bar, so the
                                // fragment no longer treats a download as running.
                                adapter.fragment.downloadId = 0;
                                adapter.fragment.downloadProgressBar.setProgress(0);
                                File f1 = new File(finalFilePath);
                                // The dialog and playback only happen if the file is actually at
                                // the destination; the download dialog is dismissed either way.
                                if (f1.exists()) {

                                    Toast.makeText(adapter.context, "Download Successfully", Toast.LENGTH_SHORT).show();

                                    CutAudioDialog dialogFragment = new CutAudioDialog();
                                    Bundle bundle = new Bundle();
                                    MediaPlayer mediaPlayer = MediaPlayer.create(adapter.fragment.getActivity(), Uri.parse(f1.getAbsolutePath()));
                                    if (mediaPlayer != null)
                                        bundle.putInt("duration", mediaPlayer.getDuration());


                                    bundle.putString("name", f1.getName());
                                    bundle.putInt("fixGap", adapter.fragment.videoSecond);
                                    dialogFragment.setArguments(bundle);
                                    dialogFragment.show(adapter.fragment.getActivity().getSupportFragmentManager(), "add_photo_dialog_fragment");

                                    AllSongActivity activity = (AllSongActivity) adapter.fragment.getActivity();
                                    activity.playAudio(f1.getAbsolutePath());

                                    adapter.notifyDataSetChanged();
                                }
                                // Dismiss is wrapped so that an exception from a detached window
                                // is printed rather than thrown out of the callback.
                                try {
                                    adapter.fragment.downloadDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                // add returns the task id, which is kept on the fragment alongside the progress
                // fields.
                adapter.fragment.downloadId = downloader.add(request.build());


            } else {

                // Full-theme dialog with a transparent window background; its submit button only
                // cancels it.
                final Dialog dialogNetwork = new Dialog(adapter.fragment.context, R.style.AppTheme);
                dialogNetwork.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LayoutInflater inflater1 = adapter.fragment.getLayoutInflater();
                final View dialogView = inflater1.inflate(R.layout.dialog_no_internet, null);
                dialogNetwork.setContentView(dialogView);
                ((RelativeLayout) dialogView.findViewById(R.id.tvDialogSubmit)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogNetwork != null)
                            dialogNetwork.cancel();
                    }
                });
                dialogNetwork.show();

            }

        }


    }
}
