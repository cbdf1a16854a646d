package app.home;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import c.f.b.b.h1.c0;
import c.f.b.b.n0;
import c.f.b.b.p0;
import c.f.b.b.q0;
import c.f.b.b.w0;
import c.f.b.b.x0;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import java.io.File;

public class VideoPlayerActivity extends b.b.k.k {
    public static VideoData selectedVideo;
    public PlayerView playerView;
    public c.f.b.b.h1.s mediaSource;
    public w0 player;
    public c.f.b.b.l1.k.a_2 dataSourceFactory;

    public int resumeWindow = 0;
    public long resumePosition;

    public RelativeLayout controlsLayout;
    public Handler handler = new Handler();
    public ImageView coverImage;
    public LinearLayout overlayLayout;
    public c.f.b.b.e1.f_2 trackSelector;
    public ProgressBar loadingBar;
    public boolean controlsVisible = true;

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
        this.handler.removeCallbacksAndMessages(null);
    }

    public void playTapSound() {
        if (getSharedPreferences("TapSound", 0).getInt("TAP", 1) == 1) {
            tapSound.start();
        }
    }

     public void toggleControls() {
        if (this.controlsVisible) {
            hideControls();
        } else if (this.player != null) {
            this.controlsLayout.setVisibility(View.GONE);
            this.player.I(true);
            this.controlsVisible = true;
        }
    }

    public void hideControls() {
        if (this.player != null) {
            this.controlsVisible = false;
            this.controlsLayout.setVisibility(View.VISIBLE);
            this.player.I(false);
        }
    }

    public void preparePlayer(String str) {
        try {
            this.player = b.y.s.m0(this, new c.f.b.b.j1.c_2());
        } catch (Exception unused) {
        }
        this.dataSourceFactory = new c.f.b.b.l1.q(this, "exoplayer_video", new c.f.b.b.l1.o(null, new SparseArray<Long>(), 2000, c.f.b.b.m1.e_2.a, false));
        this.trackSelector = new c.f.b.b.e1.f_2();
        Uri parse = Uri.parse(str);
        if (new File(parse.toString()).exists()) {
            this.mediaSource = new c.f.b.b.h1.p(parse, new c.f.b.b.l1.q(this, "ua", null), new c.f.b.b.e1.f_2(), null, null);
        } else {
            this.mediaSource = new c.f.b.b.h1.p(Uri.parse(str), this.dataSourceFactory, this.trackSelector, null, null);
        }
        w0 currentPlayer = this.player;
        if (currentPlayer != null) {
            this.playerView.setPlayer(currentPlayer);
            this.player.d(this.mediaSource, true, false);
            this.player.I(true);
            this.player.g.add(new c.f.b.b.b1.k() {
                @Override
                public void d(int i) {
                }
            });
            addPlayerListener();
        }
    }

    public void addPlayerListener() {
        w0 currentPlayer = this.player;
        q0.a_2 listener = new q0.a_2() {
            @Override
            public void K(boolean z) {
                p0.a(this, z);
            }

            @Override
            public void B(c0 trackGroups, c.f.b.b.j1.h_2 trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void p(c.f.b.b.a0 error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void g(boolean z) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void f(boolean z, int invalidateAll) {

                try {
                    if (VideoPlayerActivity.this.player == null) {
                    } else {
                        if (invalidateAll != 2) {
                            if (invalidateAll == 3) {
                                if (!VideoPlayerActivity.this.readyShown && VideoPlayerActivity.this.videoData != null) {
                                    VideoPlayerActivity.this.readyShown = true;
                                    if (VideoPlayerActivity.this.overlayLayout != null) {
                                        VideoPlayerActivity.this.overlayLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (VideoPlayerActivity.this.loadingBar != null) {
                                    VideoPlayerActivity.this.loadingBar.setVisibility(View.GONE);
                                    if (VideoPlayerActivity.this.loadingBar != null) {
                                        VideoPlayerActivity.this.coverImage.setVisibility(View.GONE);

                                    }
                                }
                            } else if (invalidateAll == 4 && VideoPlayerActivity.this.player != null) {

                                VideoPlayerActivity.this.resumePosition = 0;
                                VideoPlayerActivity.this.player.N(VideoPlayerActivity.this.resumeWindow, VideoPlayerActivity.this.resumePosition);
                                VideoPlayerActivity.this.player.I(false);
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
            public void o(int i) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void E(boolean bf) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void c() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void n(x0 timeline, Object obj, int i) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void h(int i) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void e(int i) {
                p0.d(this, i);
            }

            @Override
            public void t(x0 timeline, int i) {
                p0.j(this, timeline, i);
            }

            @Override
            public void G(n0 playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }
        };
        currentPlayer.n();
        currentPlayer.c_4.h.addIfAbsent(new c.f.b.b.s.a_2(listener));
        this.player.N(this.resumeWindow, this.resumePosition);
        this.player.d(this.mediaSource, true, false);
    }

    public enum Screen {
        CREATE_VIDEO, VIDEO_PLAYER, SAVED_VIDEO, MUSIC_LIST, NONE
    }


}
