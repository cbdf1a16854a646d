/*
 * Wires the fragment's slice seek bar to a prepared MediaPlayer and resets the slice to cover the
 * whole track. Each slice change updates the two time labels and the static start and end time
 * strings that the save path later parses. It then toggles the fragment's shared player, either
 * pausing it or seeking to the left edge, starting it and asking the playback handler to begin
 * polling.
 */
package app.audio.select;

import android.media.MediaPlayer;

import com.welrelor.moviemakereditor.song.AudioSliceSeekBar;

public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	public final SongPickerFragment fragment;
	

	public PlaybackPreparedListener(SongPickerFragment fragment) {
		this.fragment = fragment;
	}

	public void onPrepared(final MediaPlayer player) {
		try {
			this.fragment.sliceSeekBar.setSeekBarChangeListener(new AudioSliceSeekBar.SliceChangeListener() {				
				public void onSliceChanged(int leftTime, int rightTime) {
					// Only while thumb 1 is selected does a drag seek this player, and it seeks to
					// the left progress.
					if (fragment.sliceSeekBar.getSelectedThumb() == 1) {
						player.seekTo(fragment.sliceSeekBar.getLeftProgress());
					}
					fragment.leftTimeText.setText(SongPickerFragment.formatTime(leftTime, true));
					fragment.rightTimeText.setText(SongPickerFragment.formatTime(rightTime, true));
					
					SongPickerFragment.startTime = String.valueOf(leftTime);
					SongPickerFragment.endTime = String.valueOf(rightTime);
				}
				
			});
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// endTime becomes the full duration here, so a save with no drag cuts up to the end of the
		// track.
		SongPickerFragment.endTime = String.valueOf(player.getDuration());
		fragment.sliceSeekBar.setMaxValue(player.getDuration());
		fragment.sliceSeekBar.setLeftProgress(0);
		fragment.sliceSeekBar.setRightProgress(player.getDuration());

        MediaPlayer playaudio = SongPickerFragment.sharedPlayer;
        if (playaudio != null)
        {
            // A paused player is restarted from the left edge rather than from where it stopped.
            if (playaudio.isPlaying())
            {
                SongPickerFragment.sharedPlayer.pause();
                fragment.sliceSeekBar.setSliceBlocked(false);
                fragment.sliceSeekBar.clearPlayingProgress();
            }
            else
            {
                SongPickerFragment.sharedPlayer.seekTo(fragment.sliceSeekBar.getLeftProgress());
                SongPickerFragment.sharedPlayer.start();

                fragment.sliceSeekBar.setPlayingProgress(fragment.sliceSeekBar.getLeftProgress());
                fragment.playbackHandler.requestUpdate();
            }
        }
	}
}
