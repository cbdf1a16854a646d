/*
 * Sets up the trim seek bar for a prepared player and toggles playback. Slice changes update the
 * time labels and the fragment's millisecond start and end strings, and moving thumb 1 seeks the
 * player. Afterwards the selection spans the full track; if the player was idle, playback starts
 * from the left thumb and PlaybackHandler begins polling.
 */
package app.audio.select;

import android.media.MediaPlayer;

import com.welrelor.moviemakereditor.song.AudioSliceSeekBar;

public class SongPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioSelectFragment fragment;

    public SongPreparedListener(AudioSelectFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        try {
            this.fragment.seekBar.setSeekBarChangeListener(
                    new AudioSliceSeekBar.SliceChangeListener() {
                        @Override
                        public void onSliceChanged(int leftProgress, int rightProgress) {
                            // Only when thumb 1 is selected does the player seek to the left
                            // progress; moving the other thumb only changes where PlaybackHandler
                            // stops.
                            if (SongPreparedListener.this.fragment.seekBar.getSelectedThumb() == 1) {
                                mediaPlayer.seekTo(SongPreparedListener.this.fragment.seekBar.getLeftProgress());
                            }
                            // Labels use formatTimeMs with padded minutes, so 200000 ms shows
                            // "03:20".
                            SongPreparedListener.this.fragment.leftPointer.setText(AudioSelectFragment.formatTimeMs(leftProgress, true));
                            SongPreparedListener.this.fragment.rightPointer.setText(AudioSelectFragment.formatTimeMs(rightProgress, true));
                            SongPreparedListener.this.fragment.startTime = String.valueOf(leftProgress);
                            AudioSelectFragment audioFragment = SongPreparedListener.this.fragment;
                            audioFragment.endTime = String.valueOf(rightProgress);
                        }
                    }
            );
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Defaults endTime to the full duration, so a cut made without moving the thumbs covers
        // the whole track.
        this.fragment.endTime = String.valueOf(mediaPlayer.getDuration());
        this.fragment.seekBar.setMaxValue(mediaPlayer.getDuration());
        this.fragment.seekBar.setLeftProgress(0);
        this.fragment.seekBar.setRightProgress(mediaPlayer.getDuration());
        AudioSelectFragment audioFragment = this.fragment;
        // Acts as a toggle: a playing player is paused and the marker cleared, otherwise playback
        // starts at the left thumb.
        if (AudioSelectFragment.mediaPlayer != null) {
            if (AudioSelectFragment.mediaPlayer.isPlaying()) {
                AudioSelectFragment.mediaPlayer.pause();
                audioFragment.seekBar.setSliceBlocked(false);
                audioFragment.seekBar.clearPlayingProgress();
            } else {
                AudioSelectFragment.mediaPlayer.seekTo(audioFragment.seekBar.getLeftProgress());
                AudioSelectFragment.mediaPlayer.start();
                audioFragment.seekBar.setPlayingProgress(audioFragment.seekBar.getLeftProgress());
                audioFragment.playbackHandler.requestUpdate();
            }
        }
    }
}
