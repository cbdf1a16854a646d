/*
 * Drives the slideshow preview editor. onCreate takes the images chosen in the shared
 * MyApplication, hands their paths and total length to the OGLView and its GlRenderer, and starts
 * a looping MediaPlayer on the selected song. Four tab areas swap the visible panels. The duration
 * bar sets speedFactor, from which maxTime, the time bar and the renderer speed are derived, and
 * each change restarts rendering through resumeRendering. The renderer reports frames back through
 * updateProgress and runUiUpdate, and audioPath and resumePosition are shared by every audio step
 * so the song resumes where it was paused.
 */
package com.welrelor.moviemakereditor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.export.MediaFileUtils;
import app.video.maker.image.ImageItem;
import app.export.VideoProgressRunnable;
import app.export.VideoResetRunnable;
import app.export.VideoStartRunnable;
import app.export.render.EffectAdapter;
import app.export.render.GlRenderer;
import app.export.render.ProgressListener;
import app.export.render.RendererListener;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrelor.moviemakereditor.Activity.DownloadActivity;
import com.welrelor.moviemakereditor.song.AllSongActivity;
import com.welrelor.moviemakereditor.video.OGLView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;

import java.io.IOException;
import java.util.ArrayList;

public class
VideoActivity extends AppCompatActivity implements ProgressListener, RendererListener {

    /**
     * Value of the duration bar, 2 at start. imageCount * speedFactor is the total length; for
     * example, 5 images at 2 give 10, which is also the frame at which updateProgress wraps back
     * to zero.
     */
    public int speedFactor = 2;
    public OGLView glView;
    /**
     * True while the preview runs. Tapping glView toggles it, the music tab clears it, and a song
     * picked with an OK result sets it again.
     */
    public boolean playing;
    /**
     * Only prepareAudio assigns this, from app.selectedSong. hasAudio calls equals on it, so
     * prepareAudio must run before hasAudio.
     */
    public String audioPath;
    public RelativeLayout previewLayout;
    public RecyclerView effectList;
    public RelativeLayout effectCustomLayout;
    public ImageView playButton;
    public TextView runtimeText, maxTimeText, speedTotalText;
    public SeekBar timeBar;
    public IndicatorSeekBar durationSeekBar;
    /**
     * Holds either the total clamped to MediaFileUtils.maxSeconds (after onProgressChanged) or the
     * raw product imageCount * speedFactor (at the end of updateSpeedText and
     * onStopTrackingTouch). The done area sends whichever value it holds at that moment.
     */
    public int maxTime;
    public MyApplication app;
    /**
     * Playback position in milliseconds from getCurrentPosition, saved when a tap pauses the
     * preview. Each new player seeks here before playing.
     */
    public int resumePosition = 0;
    public ArrayList<String> effectNames = new ArrayList<>();
    /**
     * This is the same list object as app.selectedImages, read once in onCreate. imageCount and
     * imagePaths are snapshots of it taken at that moment.
     */
    public ArrayList<ImageItem> imageItems;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public int imageCount;
    public RecyclerView selectedRecycler;
    public ThumbnailAdapter thumbnailAdapter;

    public ImageView indicatorMusic, indicatorImage, indicatorTheme, indicatorSpeed;
    /**
     * Sent as EXTRA_EFFECT_ID. This class never assigns it, so it stays 0 unless it is set from
     * outside.
     */
    public int effectId;

    public RelativeLayout bottomLayout;
    public LinearLayout musicLayout, durationLayout, speedCustomLayout, themeLayout,
            imageLayout, doneLayout;
    public RelativeLayout addImageLayout;
    public TextView effectText, speedText, imageText, musicText;
    public ImageView backButton, imageIcon, themeIcon, musicIcon, durationIcon;
    /**
     * Never reused across songs: prepareAudio and onResume release the old player and build a new
     * looping one.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for request 104, the song picker started by the music tab, is handled.
        // Playback restarts, and prepareAudio reloads app.selectedSong so the chosen track starts
        // at resumePosition.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 104) {
                return;
            }
            this.app.flag = false;
            this.playButton.setVisibility(View.GONE);
            this.playing = true;
            this.glView.playPreview();
            this.prepareAudio();
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Are you sure you want to back ?")
                .setPositiveButton("Go Back", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Neither branch below releases the player, so it is only stopped here.
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                        // In mode 2, FirstActivity is started and this activity is not finished.
                        // Any other mode simply finishes this activity.
                        if (MediaFileUtils.mode == 2) {
                            VideoActivity.this.startActivity(new Intent(VideoActivity.this, FirstActivity.class));
                        } else
                            VideoActivity.this.finish();
                    }
                }).setNegativeButton("Stay here", null).create().show();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video1);

        app = MyApplication.getInstance();

        glView = findViewById(R.id.ogl_view);
        doneLayout = findViewById(R.id.done);
        previewLayout = findViewById(R.id.layout_preview);
        effectCustomLayout = findViewById(R.id.rl_effect_custom);
        playButton = findViewById(R.id.img_play);
        backButton = findViewById(R.id.back);
        runtimeText = findViewById(R.id.txt_runtime);
        maxTimeText = findViewById(R.id.txt_max_time);
        speedTotalText = findViewById(R.id.txt_speed_total);
        timeBar = findViewById(R.id.time_bar);
        durationSeekBar = findViewById(R.id.duration_seekbar);
        effectList = findViewById(R.id.list_effect);
        themeLayout = findViewById(R.id.lay_theme);
        speedCustomLayout = findViewById(R.id.layout_speed_custom);
        durationLayout = findViewById(R.id.lay_duration);
        musicLayout = findViewById(R.id.lay_music);
        addImageLayout = findViewById(R.id.lay_addimage);
        selectedRecycler = findViewById(R.id.selected_rcy1);
        effectText = findViewById(R.id.effect_txt);
        speedText = findViewById(R.id.speed_txt);
        bottomLayout = findViewById(R.id.bottom);
        imageLayout = findViewById(R.id.lay_img);

        imageIcon = findViewById(R.id.img);
        themeIcon = findViewById(R.id.theme);
        musicIcon = findViewById(R.id.music);
        durationIcon = findViewById(R.id.duration);
        musicText = findViewById(R.id.music_txt);
        imageText = findViewById(R.id.image_txt);

        indicatorImage = findViewById(R.id.indi_img);
        indicatorMusic = findViewById(R.id.indi_music);
        indicatorTheme = findViewById(R.id.indi_theme);
        indicatorSpeed = findViewById(R.id.indi_speed);

        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new ThumbnailAdapter(this);
        selectedRecycler.setAdapter(thumbnailAdapter);
        imageItems = app.selectedImages;
        imageCount = imageItems.size();

        previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the resize runs once. Setting layout params
                // below causes another layout pass, which would otherwise call this again.
                previewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Height is set to the measured width, so both preview views become square; for
                // example, 1080 px wide gives 1080 px tall.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        previewLayout.getMeasuredWidth());
                glView.setLayoutParams(params);
                previewLayout.setLayoutParams(params);
            }
        });
        // The bar's listener is attached further down, so this setProgress and the clamp below do
        // not reach onProgressChanged.
        durationSeekBar.setProgress(speedFactor);
        // Initial total length; for example, 6 images × 2 gives 12. The GL view and the time bar
        // both use it.
        int totalDuration = imageCount * speedFactor;
        for (int i = 0; i < imageCount; i++) {
            imagePaths.add(imageItems.get(i).path);
        }
        glView.setNumberImage(imageCount);
        glView.setSeconds(totalDuration);
        glView.setListImages(imagePaths);
        glView.setRendererListener(VideoActivity.this);
        // Set up the GL surface, creating the renderer on first use
        if (glView.glSupported) {
            glView.setEGLContextClientVersion(2);
            glView.setPreserveEGLContextOnPause(true);
            if (glView.renderer == null) {
                Context context = glView.getContext();
                // The renderer receives whatever listener glView holds at this point as its
                // progress callback, and setRendererListener was called on glView just above.
                ProgressListener listener = glView.rendererListener;
                glView.renderer = new GlRenderer(context, listener);
            }
            glView.setRenderer(glView.renderer);
        }
        timeBar.setMax(totalDuration);

        // The Handler is bound to the main thread's looper, so the start runnable runs there 150
        // ms later, after the layout and renderer setup above.
        new Handler().postDelayed(new VideoStartRunnable(this), 150);

        // On first creation resumePosition is 0, so the song starts from the beginning
        // immediately.
        prepareAudio();

        int totalSeconds = durationSeekBar.getProgress() * imageCount;

        // If the initial total exceeds the limit, the bar drops to the largest whole factor that
        // fits, by integer division; for example, a limit of 100 with 30 images gives 3.
        if (totalSeconds > MediaFileUtils.maxSeconds)
            durationSeekBar.setProgress(MediaFileUtils.maxSeconds / imageCount);


        // Reads the possibly clamped bar value back into speedFactor and fills the time labels
        // from it.
        updateSpeedText();


        // The theme tab is the initial selection: the effect list is shown and the bottom panel is
        // hidden.
        effectCustomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        indicatorTheme.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image tab: shows bottomLayout, hides the effect and speed panels, and highlights
                // only the image icon and label.
                bottomLayout.setVisibility(View.VISIBLE);
                effectCustomLayout.setVisibility(View.GONE);
                indicatorTheme.setVisibility(View.GONE);
                speedCustomLayout.setVisibility(View.GONE);
                indicatorMusic.setVisibility(View.GONE);
                indicatorImage.setVisibility(View.VISIBLE);
                indicatorSpeed.setVisibility(View.GONE);

                imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_selected));
                themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_unselected));
                durationIcon.setImageDrawable(getResources().getDrawable(R.drawable.timer_unselected));
                musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music_unselected));

                effectText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                speedText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                imageText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.white));
                musicText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
            }
        });

        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No result is requested here, unlike the music tab.
                Intent intent = new Intent(VideoActivity.this, ImageFolderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("extra_from_image", true);
                startActivity(intent);
            }
        });

        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Theme tab: shows the effect list. The speed panel is made INVISIBLE rather than
                // GONE, so it keeps its layout space.
                effectCustomLayout.setVisibility(View.VISIBLE);
                indicatorTheme.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                indicatorMusic.setVisibility(View.GONE);
                indicatorImage.setVisibility(View.GONE);
                indicatorSpeed.setVisibility(View.GONE);
                themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_selected));
                imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_unselected));
                durationIcon.setImageDrawable(getResources().getDrawable(R.drawable.timer_unselected));
                musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music_unselected));

                effectText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.white));
                speedText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                imageText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                musicText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                speedCustomLayout.setVisibility(View.INVISIBLE);
            }
        });

        durationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Duration tab: swaps the effect panel for the speed panel and leaves playback and
                // audio running.
                bottomLayout.setVisibility(View.GONE);
                indicatorSpeed.setVisibility(View.VISIBLE);
                indicatorTheme.setVisibility(View.GONE);
                indicatorMusic.setVisibility(View.GONE);
                indicatorImage.setVisibility(View.GONE);

                durationIcon.setImageDrawable(getResources().getDrawable(R.drawable.timer_selected));
                themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_unselected));
                imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_unselected));
                musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music_unselected));

                effectText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                speedText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.white));
                imageText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                musicText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                effectCustomLayout.setVisibility(View.GONE);
                speedCustomLayout.setVisibility(View.VISIBLE);

            }
        });

        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomLayout.setVisibility(View.GONE);
                indicatorTheme.setVisibility(View.GONE);
                speedCustomLayout.setVisibility(View.GONE);
                indicatorSpeed.setVisibility(View.GONE);
                indicatorMusic.setVisibility(View.VISIBLE);
                indicatorImage.setVisibility(View.GONE);
                musicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music_selected));
                durationIcon.setImageDrawable(getResources().getDrawable(R.drawable.timer_unselected));
                themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_unselected));
                imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_unselected));

                effectText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                speedText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                imageText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.unselect));
                musicText.setTextColor(ContextCompat.getColor(VideoActivity.this, R.color.white));

                // The preview is paused before the picker opens, and the song is stopped if one is
                // set.
                if (playing) {
                    playing = false;
                    playButton.setVisibility(View.VISIBLE);
                    glView.pausePreview();
                    if (hasAudio())
                        mediaPlayer.stop();
                }
                // prepareAudio builds a new player that starts at once, and the pause right after
                // keeps it silent while the picker is shown. The time bar and runtime label are
                // reset to zero.
                prepareAudio();
                mediaPlayer.pause();
                timeBar.setProgress(0);
                runtimeText.setText(MediaFileUtils.formatDuration(0L));

                MediaFileUtils.itemCount = 2;
                Intent intent = new Intent(VideoActivity.this, AllSongActivity.class);
                // Request code 104 is the one onActivityResult acts on.
                startActivityForResult(intent, 104);
            }
        });

        glView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the preview toggles playback. On pause, the position is saved before
                // pausing so later players resume there. Both player checks guard against null.
                if (playing) {
                    playing = false;
                    playButton.setVisibility(View.VISIBLE);
                    glView.pausePreview();
                    if (hasAudio()) {
                        if (mediaPlayer != null) {
                            resumePosition = mediaPlayer.getCurrentPosition();
                        }
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                } else {
                    // playAudio only starts the player if it is not already playing, so repeated
                    // taps do not restart the song.
                    playButton.setVisibility(View.GONE);
                    playing = true;
                    glView.playPreview();
                    if (hasAudio())
                        playAudio();
                }
            }
        });

        // These names are handed to EffectAdapter in this order, together with this activity for
        // both of its other arguments.
        effectNames.add("ic_none");
        effectNames.add("ic_random");
        effectNames.add("img_wipe_l");
        effectNames.add("img_wipe_r");
        effectNames.add("img_wipe_d");
        effectNames.add("img_wipe_u");
        effectNames.add("img_zoom_o");
        effectNames.add("img_zoom_i");
        effectNames.add("img_cross_left");
        effectNames.add("img_cross_right");
        effectNames.add("img_rotate");
        effectNames.add("img_circle");


        effectList.setAdapter(new EffectAdapter(effectNames, this, this));
        // Using the DurationChangeListener subclass gives VideoProgressRunnable access to this
        // activity through owner.
        durationSeekBar.setOnSeekChangeListener(new DurationChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Clamp example: if maxSeconds were 60 with 7 images, dragging to 10 gives 70, so
                // maxTime becomes 60 and speedFactor 60 / 7 = 8. post queues the runnable to run
                // after this callback returns.
                speedFactor = durationSeekBar.getProgress();
                maxTime = imageCount * speedFactor;
                if (maxTime > MediaFileUtils.maxSeconds) {
                    maxTime = MediaFileUtils.maxSeconds;
                    speedFactor = maxTime / imageCount;
                    durationSeekBar.post(new VideoProgressRunnable(this));
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

                // The time bar and max label take the clamped maxTime from the last
                // onProgressChanged. maxTime is then recomputed as the raw product for the summary
                // text.
                timeBar.setMax(maxTime);
                maxTimeText.setText(MediaFileUtils.formatDuration(maxTime));

                maxTime = imageCount * speedFactor;
                String first = getResources().getString(R.string.speed);
                String second = getString(R.string.total_time);
                StringBuilder speedTotal = AppUtils.newBuilderConcat(first, " ").append(speedFactor)
                        .append(second).append(" ").append(maxTime).append(" ")
                        .append(getString(R.string.seconds));
                speedTotalText.setText(speedTotal.toString());
                // The new speed reaches the view first, then resumeRendering resets the renderer
                // and resumes audio.
                glView.setSpeed(speedFactor);
                resumeRendering();
            }
        });

        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Watermark files are deleted before the export screen is launched.
                MediaFileUtils.deleteWatermarkFiles(VideoActivity.this);

                Intent intent = new Intent(getApplicationContext(), DownloadActivity.class);
                intent.putStringArrayListExtra("EXTRA_LIST_IMAGE_PATH", imagePaths);
                intent.putExtra("EXTRA_AUDIO_PATH", audioPath);
                // maxTime here is the raw product from the last recompute, and speedFactor is sent
                // under EXTRA_DURATION_FRAMES.
                intent.putExtra("EXTRA_MAX_TIME", maxTime);
                intent.putExtra("EXTRA_DURATION_FRAMES", speedFactor);
                intent.putExtra("EXTRA_EFFECT_ID", effectId);

                startActivity(intent);

                // Only the preview is paused here. The audio is paused by onPause when this
                // activity leaves the foreground.
                glView.pausePreview();

            }
        });
    }

    // The duration bar's listener; past 240 s VideoProgressRunnable sets the bar back through its owner
    public abstract class DurationChangeListener implements OnSeekChangeListener {
        public final VideoActivity owner = VideoActivity.this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // prepareAudio in onCreate has already created the player, so it is non-null by the time
        // this runs.
        mediaPlayer.pause();
    }

    /**
     * Syncs speedFactor with the bar, clamps the total for the time bar and max label, and writes
     * the unclamped total into the summary line.
     */
    public void updateSpeedText() {

        speedFactor = durationSeekBar.getProgress();
        maxTime = imageCount * speedFactor;
        if (maxTime > MediaFileUtils.maxSeconds) {
            maxTime = MediaFileUtils.maxSeconds;
        }
        timeBar.setMax(maxTime);
        maxTimeText.setText(MediaFileUtils.formatDuration(maxTime));
        // Recomputed without the clamp; for example, 30 images at 10 give 300 in the summary, even
        // when the bar and max label were capped at maxSeconds.
        maxTime = imageCount * speedFactor;
        String first = getResources().getString(R.string.speed);
        String second = getString(R.string.total_time);
        StringBuilder speedTotal = AppUtils.newBuilderConcat(first, " ").append(speedFactor)
                .append(second).append(" ").append(maxTime).append(" ")
                .append(getString(R.string.seconds));
        speedTotalText.setText(speedTotal.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watermark files are deleted again whenever this screen returns.
        playButton.setVisibility(View.GONE);
        MediaFileUtils.deleteWatermarkFiles(VideoActivity.this);
        // The old player is stopped, released and rebuilt at resumePosition but not started here.
        // resumeRendering, called below, starts it when hasAudio is true.
        if (audioPath != null) {
            mediaPlayer.stop();
            mediaPlayer.release();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.seekTo(resumePosition);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        resumeRendering();
    }

    /**
     * Returns false only when audioPath equals the empty string. A null audioPath makes equals
     * throw, so prepareAudio must have run first.
     */
    public boolean hasAudio() {
        return !audioPath.equals("");
    }

    /**
     * Starts the player only if it exists and is idle, so it does not restart a track that is
     * already playing.
     */
    public void playAudio() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Renderer callback: this may be called off the UI thread, so the reset work is moved onto the
     * UI thread.
     */
    @Override
    public void runUiUpdate() {
        runOnUiThread(new VideoResetRunnable(this));
    }

    /**
     * The renderer's reset runs between the view's pause and resume. Audio then starts only when a
     * song path is set.
     */
    public void resumeRendering() {
        glView.onPause();
        glView.renderer.reset();
        glView.onResume();
        if (hasAudio())
            playAudio();
    }

    public final void prepareAudio() {
        // The song is always re-read from app.selectedSong, so any change made in the picker is
        // picked up here.
        audioPath = app.selectedSong.path;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            // Seeking before start lets a rebuilt player continue from the last pause point rather
            // than from zero.
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the time bar to the reported frame. When the frame reaches the full length it resets
     * the bar and label to zero; for example, with 4 images at 3, frame 12 shows as 0.
     */
    @Override
    public void updateProgress(int frame) {
        timeBar.setProgress(frame);
        if (frame == speedFactor * imageCount) {
            timeBar.setProgress(0);
            frame = 0;
        }
        // The frame is copied into a final local so the runnable can read it on the UI thread.
        final int time = frame;
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                runtimeText.setText(MediaFileUtils.formatDuration(time));
            }
        });
    }

    /**
     * Shows one thumbnail per entry of app.selectedImages in the horizontal strip.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
        public Context context;

        public ThumbnailAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = AppUtils.inflateLayout(parent, R.layout.selected_item_video, parent, false);
            return new ThumbnailHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            // The shared list is read on every bind, so the strip reflects changes made after
            // onCreate.
            ArrayList<ImageItem> imageItems = app.selectedImages;
            // A position past the end of the list binds an empty ImageItem instead of throwing.
            ImageItem imageItem = imageItems.size() > position ? imageItems.get(position) : new ImageItem();
            Glide.with(context)
                    .load(imageItem.path)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.thumbnail);
            // The transition name is the position followed by "_image"; for example, the third
            // thumbnail is named "2_image".
            ViewCompat.setTransitionName(holder.thumbnail, String.valueOf(position) + "_image");
        }

        @Override
        public int getItemCount() {
            // The count comes from the live shared list, not from the imageCount snapshot taken in
            // onCreate.
            return app.selectedImages.size();
        }

        /**
         * Holds the row's single ImageView, looked up once per row.
         */
        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.image);
            }
        }
    }
}
