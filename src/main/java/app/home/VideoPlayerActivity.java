/*
 * Base player screen built on ExoPlayer. onCreate loads the tap sound. preparePlayer builds a
 * SimpleExoPlayer, picks a media source for a local file or a remote address, attaches it to
 * playerView, starts playback and then calls addPlayerListener, which registers the state listener
 * and prepares again from the resume point. playerView, controlsLayout and the optional overlay,
 * loading and cover views are not assigned in this class, so playerView and controlsLayout must be
 * set before preparePlayer or the control methods run. onStop drops pending handler work and
 * onDestroy releases the player and the sound.
 */
package app.home;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and outlives this activity;
     * DownloadProgressCallback stores the downloaded video here before it opens the video maker.
     */
    public static VideoData selectedVideo;
    public PlayerView playerView;
    public MediaSource mediaSource;
    public SimpleExoPlayer player;
    public DataSource.Factory dataSourceFactory;

    /**
     * resumeWindow and resumePosition are the seek target used when the listener is added; the end
     * of playback resets the position to 0, so the next play starts from the beginning.
     */
    public int resumeWindow = 0;
    public long resumePosition;

    public RelativeLayout controlsLayout;
    public Handler handler = new Handler();
    public ImageView coverImage;
    public LinearLayout overlayLayout;
    public DefaultExtractorsFactory extractorsFactory;
    public ProgressBar loadingBar;
    /**
     * True while playback runs with controlsLayout hidden, false while paused with it shown;
     * toggleControls, hideControls and the end-of-playback branch keep this pairing.
     */
    public boolean controlsVisible = true;

    /**
     * Makes the overlay appear only on the first READY state that has videoData set; later READY
     * states after seeks or buffering leave it as it is.
     */
    public boolean readyShown = false;
    public  MediaPlayer tapSound;
    public VideoData videoData;

    public VideoPlayerActivity() {
        Screen screen = Screen.NONE;
        this.resumePosition = 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AnimationUtils.loadAnimation(this, R.anim.anim_scale_up);
       AnimationUtils.loadAnimation(this, R.anim.anim_scale_down);
       tapSound = MediaPlayer.create(this, R.raw.button_tap);



    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null removes every pending callback and message on this handler, so nothing
        // posted earlier runs after the activity stops.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
            // Clearing the field lets the listener and the control methods, which test for null,
            // see that no player exists any more.
            this.player = null;
        }
        if (this.tapSound != null) {
            this.tapSound.release();
        }
    }

    public void playTapSound() {
        // Preferences file "TapSound" in mode 0 (private), key "TAP"; a missing value defaults to
        // 1, so the sound plays until the setting holds some other number.
        if (getSharedPreferences("TapSound", 0).getInt("TAP", 1) == 1) {
            tapSound.start();
        }
    }

     /**
      * From playing it calls hideControls to pause; from paused, with a player present, it hides
      * controlsLayout and resumes. With no player and the flag false, nothing changes.
      */
     public void toggleControls() {
        if (this.controlsVisible) {
            hideControls();
        } else if (this.player != null) {
            this.controlsLayout.setVisibility(View.GONE);
            this.player.setPlayWhenReady(true);
            this.controlsVisible = true;
        }
    }

    /**
     * Pauses and shows controlsLayout; with no player it returns without touching the flag or the
     * layout.
     */
    public void hideControls() {
        if (this.player != null) {
            this.controlsVisible = false;
            this.controlsLayout.setVisibility(View.VISIBLE);
            this.player.setPlayWhenReady(false);
        }
    }

    public void preparePlayer(String str) {
        try {
            // A failure to build the player is swallowed and leaves player null; the factories
            // below are still made, but the attach, play and listener steps are skipped.
            this.player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).build();
        } catch (Exception unused) {
        }
        // Factory for remote sources, with a bandwidth meter whose sliding window weight is 2000
        // and whose estimate is kept when the network type changes.
        this.dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer_video", new DefaultBandwidthMeter.Builder(this).setSlidingWindowMaxWeight(2000).setResetOnNetworkTypeChange(false).build());
        this.extractorsFactory = new DefaultExtractorsFactory();
        Uri parse = Uri.parse(str);
        // A string that names an existing file on disk gets a plain local data source; anything
        // else, such as an http address, goes through the bandwidth-metered factory above.
        if (new File(parse.toString()).exists()) {
            this.mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "ua", null), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(parse));
        } else {
            this.mediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory, this.extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(str)));
        }
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            this.playerView.setPlayer(currentPlayer);
            // Prepares with resetPosition true and resetState false; addPlayerListener then seeks
            // to the resume point and prepares again.
            this.player.prepare(this.mediaSource, true, false);
            this.player.setPlayWhenReady(true);
            this.player.addAudioListener(new AudioListener() {
                @Override
                public void onAudioSessionIdChanged(int audioSessionId) {
                }
            });
            // Must come after the player exists, because addPlayerListener uses player with no
            // null check.
            addPlayerListener();
        }
    }

    public void addPlayerListener() {
        SimpleExoPlayer currentPlayer = this.player;
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                try {
                    // Once onDestroy has released and cleared the player, state changes are
                    // ignored.
                    if (VideoPlayerActivity.this.player == null) {
                    } else {
                        // BUFFERING shows the loading bar; READY hides the loading bar and the
                        // cover image; ENDED rewinds and pauses; IDLE changes nothing.
                        if (playbackState != Player.STATE_BUFFERING) {
                            if (playbackState == Player.STATE_READY) {
                                if (!VideoPlayerActivity.this.readyShown && VideoPlayerActivity.this.videoData != null) {
                                    VideoPlayerActivity.this.readyShown = true;
                                    if (VideoPlayerActivity.this.overlayLayout != null) {
                                        VideoPlayerActivity.this.overlayLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (VideoPlayerActivity.this.loadingBar != null) {
                                    VideoPlayerActivity.this.loadingBar.setVisibility(View.GONE);
                                    // Nested in the loadingBar check, so the cover image is hidden
                                    // only when a loading bar exists.
                                    if (VideoPlayerActivity.this.coverImage != null) {
                                        VideoPlayerActivity.this.coverImage.setVisibility(View.GONE);

                                    }
                                }
                            } else if (playbackState == Player.STATE_ENDED && VideoPlayerActivity.this.player != null) {

                                // At the end, the player seeks back to the start of resumeWindow
                                // and pauses, then takes the paused state with controls shown, the
                                // same as hideControls.
                                VideoPlayerActivity.this.resumePosition = 0;
                                VideoPlayerActivity.this.player.seekTo(VideoPlayerActivity.this.resumeWindow, VideoPlayerActivity.this.resumePosition);
                                VideoPlayerActivity.this.player.setPlayWhenReady(false);
                                if (VideoPlayerActivity.this.player != null) {
                                    VideoPlayerActivity.this.controlsVisible = false;
                                    VideoPlayerActivity.this.controlsLayout.setVisibility(View.VISIBLE);

                                }
                            }
                        } else if (VideoPlayerActivity.this.loadingBar != null) {
                            VideoPlayerActivity.this.loadingBar.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }
        };
        // Added before the seek and prepare, so the listener receives the state changes those
        // calls cause.
        currentPlayer.addListener(listener);
        this.player.seekTo(this.resumeWindow, this.resumePosition);
        this.player.prepare(this.mediaSource, true, false);
    }

    public enum Screen {
        CREATE_VIDEO, VIDEO_PLAYER, SAVED_VIDEO, MUSIC_LIST, NONE
    }


}
