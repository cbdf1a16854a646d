/*
 * Handles a tap on an offline song row. If the file exists it measures the track, opens
 * CutAudioDialog with the length, the fragment's minSeconds as fixGap and the file name, and
 * starts playback through AllSongActivity. The list is refreshed either way.
 */
package app.music.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.music.dialog.CutAudioDialog;

import com.welrelor.maker.music.activity.AllSongActivity;

import java.io.File;

public class SongClickListener implements View.OnClickListener {
    public final OfflineMusicFragment.OfflineSongAdapter owner;
    public final int position;

    public SongClickListener(OfflineMusicFragment.OfflineSongAdapter songAdapter, int position) {
        this.owner = songAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String absolutePath = new File(owner.songs.get(position).path).getAbsolutePath();
        File file = new File(absolutePath);
        // A missing file opens nothing, but the list is still refreshed below.
        if (file.exists()) {
            CutAudioDialog cutAudioDialog = new CutAudioDialog();
            Bundle bundle = new Bundle();
            MediaPlayer mediaPlayer = MediaPlayer.create(owner.fragment.getActivity(), Uri.parse(absolutePath));
            if (mediaPlayer != null) {
                // When MediaPlayer cannot open the file the key is left out, and the dialog reads
                // a length of 0.
                bundle.putInt("duration", mediaPlayer.getDuration());
            }
            bundle.putInt("fixGap", owner.fragment.minSeconds);
            bundle.putString("name", new File(absolutePath).getName());
            cutAudioDialog.setArguments(bundle);
            cutAudioDialog.show(owner.fragment.getActivity().getSupportFragmentManager(), "add_photo_dialog_fragment");
            ((AllSongActivity) owner.fragment.getActivity()).playAudio(absolutePath);
        }
        owner.notifyDataSetChanged();
    }
}
