/*
 * Reacts to a media player finishing preparation by wiring the owning fragment's slice seek bar to
 * that player and then toggling playback. The slice listener keeps the fragment's left and right
 * time labels and its startTime and endTime strings in step with the two thumbs. After that, the
 * bar's range is reset to the whole track, and the fragment's static player is either paused or
 * started from the left thumb.
 */
package app.export;

import android.media.MediaPlayer;

import com.welrelor.moviemakereditor.song.AudioSliceSeekBar;

public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SongFragment owner;

    public AudioPreparedListener(SongFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            this.owner.seekBar.setSeekBarChangeListener(new AudioSliceSeekBar.SliceChangeListener() {
                @Override
                public void onSliceChanged(int left, int right) {
                    // Only thumb index 1 moves the playback position, so dragging the other thumb
                    // updates labels and times without seeking.
                    if (AudioPreparedListener.this.owner.seekBar.getSelectedThumb() == 1) {
                        mp.seekTo(AudioPreparedListener.this.owner.seekBar.getLeftProgress());
                    }
                    AudioPreparedListener.this.owner.leftPointer.setText(SongFragment.formatTime(left, true));
                    AudioPreparedListener.this.owner.rightPointer.setText(SongFragment.formatTime(right, true));
                    SongFragment songFragment = AudioPreparedListener.this.owner;
                    // Both ends are stored as decimal strings in the bar's own units; for example
                    // a left value of 15000 becomes "15000".
                    songFragment.startTime = String.valueOf(left);
                    SongFragment songFragment2 = AudioPreparedListener.this.owner;
                    if (songFragment2.helper == null) {
                        throw null;
                    }
                    songFragment2.endTime = String.valueOf(right);
                    SongFragment songFragment3 = AudioPreparedListener.this.owner;
                    if (songFragment3.helper == null) {
                        throw null;
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // endTime defaults to the full track length, so an untouched selection spans 0 to
        // getDuration().
        this.owner.endTime = String.valueOf(mp.getDuration());
        this.owner.seekBar.setMaxValue(mp.getDuration());
        // Thumbs are placed after setMaxValue, so the right thumb at getDuration() lands on the
        // new maximum.
        this.owner.seekBar.setLeftProgress(0);
        this.owner.seekBar.setRightProgress(mp.getDuration());
        SongFragment fragment = this.owner;
        if (fragment == null) {
            throw null;
        } else if (SongFragment.mediaPlayer != null) {
            // If the static player is already playing, this callback acts as a stop: it pauses,
            // unblocks slicing, clears the playing marker and returns before the start path.
            if (SongFragment.mediaPlayer.isPlaying()) {
                SongFragment.mediaPlayer.pause();
                fragment.seekBar.setSliceBlocked(false);
                fragment.seekBar.clearPlayingProgress();
                return;
            }
            // Otherwise playback starts at the left thumb, the bar's playing marker is set there,
            // and the fragment's playback handler schedules a tick.
            SongFragment.mediaPlayer.seekTo(fragment.seekBar.getLeftProgress());
            SongFragment.mediaPlayer.start();
            fragment.seekBar.setPlayingProgress(fragment.seekBar.getLeftProgress());
            fragment.playbackHandler.scheduleTick();
        }
    }
}
