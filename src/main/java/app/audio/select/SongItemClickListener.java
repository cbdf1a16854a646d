/*
 * Handles a tap on a song row by opening a trim dialog, wiring its views into the fragment,
 * loading the song into the shared static MediaPlayer and starting playback through
 * SongPreparedListener. The view fields must be assigned before the player is created at the end
 * of onClick, because SongPreparedListener and PlaybackHandler use them. Confirming releases the
 * player, decodes the file, converts the selected millisecond range to frames through the
 * WaveformView, starts AudioCutThread, and then asks AllSongActivity to start its audio service.
 * Cancelling releases the player and dismisses the dialog.
 */
package app.audio.select;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.song.AllSongActivity;
import com.welrelor.moviemakereditor.song.AudioSliceSeekBar;
import com.welrelor.moviemakereditor.song.WaveformView;

import app.audio.codec.SoundFile;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class SongItemClickListener implements View.OnClickListener {
    public final AudioSelectFragment.SongListAdapter adapter;
    public final int position;

    public SongItemClickListener(AudioSelectFragment.SongListAdapter songListAdapter, int i) {
        this.adapter = songListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Marks the tapped row and redraws the list.
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        String path = new File(this.adapter.songs.get(this.position).path).getAbsolutePath();
        this.adapter.fragment.selectedPath = path;
        // A transparent, non-cancelable dialog, so back does not close it; only its own controls
        // do.
        final Dialog dialog = new Dialog(this.adapter.fragment.getActivity(), R.style.AppTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_song);
        LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.song_done);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.song_cancle);
        // These assignments replace any views from an earlier dialog, so the fragment always
        // drives the most recent one.
        adapter.fragment.leftPointer = (TextView) dialog.findViewById(R.id.left_pointer_music);
        adapter.fragment.rightPointer = (TextView) dialog.findViewById(R.id.right_pointer_music);
        adapter.fragment.seekBar = (AudioSliceSeekBar) dialog.findViewById(R.id.seekbar_music);
        adapter.fragment.playButton = (ImageView) dialog.findViewById(R.id.iv_play);
        adapter.fragment.playPauseLayout = (RelativeLayout) dialog.findViewById(R.id.playpauese);
        adapter.fragment.addMusicButton = (TextView) dialog.findViewById(R.id.add_music);
        adapter.fragment.pauseIcon = (ImageView) dialog.findViewById(R.id.iv_music_pause);
        adapter.fragment.playIconLayout = (LinearLayout) dialog.findViewById(R.id.iv_music);
        adapter.fragment.pauseIconLayout = (LinearLayout) dialog.findViewById(R.id.iv__music_play);
        adapter.fragment.waveformView = (WaveformView) dialog.findViewById(R.id.waveform);
        // Shows the file name, meaning the text after the last slash.
        adapter.fragment.addMusicButton.setText(adapter.songs.get(position).path.substring(adapter.fragment.selectedPath.lastIndexOf("/") + 1));
        adapter.fragment.playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback; a start also triggers PlaybackHandler so the progress loop
                // resumes.
                if (AudioSelectFragment.mediaPlayer != null) {
                    if (AudioSelectFragment.mediaPlayer.isPlaying()) {
                        adapter.fragment.playIconLayout.setVisibility(View.VISIBLE);
                        adapter.fragment.pauseIconLayout.setVisibility(View.GONE);
                        AudioSelectFragment.mediaPlayer.pause();
                    } else {
                        adapter.fragment.playIconLayout.setVisibility(View.GONE);
                        adapter.fragment.pauseIconLayout.setVisibility(View.VISIBLE);
                        AudioSelectFragment.mediaPlayer.start();
                        adapter.fragment.playbackHandler.requestUpdate();
                    }
                }
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.fragment.selectedPath != null) {
                    // Releasing and nulling the static player also ends the PlaybackHandler loop,
                    // which stops on a null player.
                    if (AudioSelectFragment.mediaPlayer != null) {
                        AudioSelectFragment.mediaPlayer.pause();
                        AudioSelectFragment.mediaPlayer.release();
                        AudioSelectFragment.mediaPlayer = null;
                    }
                    AudioSelectFragment audioFragment = adapter.fragment;
                    try {
                        KeepGoingCallback keepGoingCallback = new KeepGoingCallback(audioFragment);
                        audioFragment.sourcePath = audioFragment.selectedPath;
                        audioFragment.outputFile = new File(audioFragment.sourcePath);
                        try {
                            // Full decode with a listener that keeps going; on IOException
                            // soundFile stays null and the waveform gets no sound file.
                            audioFragment.soundFile = SoundFile.create(audioFragment.outputFile.getAbsolutePath(), keepGoingCallback);
                        } catch (IOException e3) {
                            e3.printStackTrace();
                            audioFragment.soundFile = null;
                        }
                        if (audioFragment.soundFile != null) {
                            audioFragment.waveformView.setSoundFile(audioFragment.soundFile);
                        }
                        // Extension including the dot, so "/music/song.mp3" gives ".mp3"; a path
                        // with no dot makes substring throw, and the outer catch absorbs it.
                        audioFragment.tempName = audioFragment.sourcePath.substring(audioFragment.sourcePath.lastIndexOf('.'), audioFragment.sourcePath.length());
                        String tempFilePath = audioFragment.buildTempFile("temp", audioFragment.tempName);
                        if (tempFilePath == null) {
                            audioFragment.showError(new Exception(), R.string.no_unique_filename);
                        } else {
                            // endTime is null if the player never prepared, and
                            // Integer.parseInt(null) throws a NumberFormatException that is caught
                            // below; start "15000" and end "45000" give a duration of 30000 ms.
                            int duration = Integer.parseInt(audioFragment.endTime) - Integer.parseInt(audioFragment.startTime);
                            // Milliseconds are converted to pixels, then to seconds, then to
                            // frames, all on the waveform's own scale, so the cut boundaries
                            // follow the waveform's resolution.
                            int startX = audioFragment.waveformView.millisecsToPixels(Integer.parseInt(audioFragment.startTime));
                            int endX = audioFragment.waveformView.millisecsToPixels(Integer.parseInt(audioFragment.endTime));
                            double startTime = audioFragment.waveformView.pixelsToSeconds(startX);
                            double endTime = audioFragment.waveformView.pixelsToSeconds(endX);
                            // Writing runs off the UI thread, and the thread reports back through
                            // onAudioSaved or showError.
                            new AudioCutThread(audioFragment, tempFilePath, audioFragment.waveformView.secondsToFrames(startTime), audioFragment.waveformView.secondsToFrames(endTime), duration).start();
                        }
                    } catch (NumberFormatException e4) {
                        e4.printStackTrace();
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    AppUtils.logError(AppUtils.newBuilderWith("arrayList.get(i).filepath :::::::::::::::"), adapter.songs.get(position).path, "kkkkkkkkkkkkkkkkk");
                    // The cast requires the fragment to be hosted by AllSongActivity; this runs
                    // whether or not the cut was started.
                    AllSongActivity activity = (AllSongActivity) adapter.fragment.context;
                    adapter.songs.get(position).path.substring(adapter.fragment.selectedPath.lastIndexOf("/") + 1);
                    // Passes the original song path and the start and end times as millisecond
                    // strings.
                    activity.startAudioService(adapter.songs.get(position).path, AppUtils.appendTwo(new StringBuilder(), adapter.fragment.startTime, ""), AppUtils.appendTwo(new StringBuilder(), adapter.fragment.endTime, ""));
                }
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AudioSelectFragment.mediaPlayer != null) {
                    AudioSelectFragment.mediaPlayer.pause();
                    AudioSelectFragment.mediaPlayer.release();
                    AudioSelectFragment.mediaPlayer = null;
                }
                // Clears flag on the fragment's own MyApplication instance.
                adapter.fragment.app.flag = false;
                dialog.dismiss();
            }
        });
        // Avoids showing a dialog over a detached or finishing activity; the player is still set
        // up below.
        if (!(adapter.fragment.getActivity() == null || adapter.fragment.getActivity().isFinishing())) {
            dialog.show();
        }
        if (path != null) {
            AudioSelectFragment audioFragment = adapter.fragment;
            try {
                if (AudioSelectFragment.mediaPlayer != null) {
                    // Resets the previous song's player before the static reference is replaced.
                    AudioSelectFragment.mediaPlayer.reset();
                }
                // MediaPlayer.create returns an already prepared player, or null on failure, in
                // which case setVolume throws and the catch below handles it.
                AudioSelectFragment.mediaPlayer = MediaPlayer.create(audioFragment.getActivity(), Uri.parse(path));
                AudioSelectFragment.mediaPlayer.setVolume(50.0f, 50.0f);
                // Called directly because create has already prepared the player; this sets up the
                // seek bar and starts playback.
                new SongPreparedListener(audioFragment).onPrepared(AudioSelectFragment.mediaPlayer);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
