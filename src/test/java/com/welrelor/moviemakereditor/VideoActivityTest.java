/*
 * Builds VideoActivity from the state the photo and song pickers leave in MyApplication and
 * follows one editing session through it. Setup writes three solid 64x48 PNGs and a 2 s song with
 * ffmpeg and reports an OpenGL ES 2 device. The test then checks that the preview plays, switches
 * the tabs, picks an effect, changes the seconds per photo, swaps the song through the picker's
 * result, goes out to add photos and back, and last checks the five extras handed to
 * DownloadActivity. Each step leaves state that the next one asserts on, so the steps can't be
 * reordered.
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.audio.select.SelectedSong;
import app.video.maker.image.ImageItem;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;
import com.welrelor.moviemakereditor.Activity.DownloadActivityTest;
import com.welrelor.moviemakereditor.song.AllSongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Moves the main looper's clock on by millis, running posts and delayed posts that fall due in
     * that span.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void previewsWithEffectsTimingMusicAndMorePhotos() throws Exception {
        // What the photo and song pickers leave behind; the device draws with OpenGL ES 2
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/MovieMaker");
        FirstActivity.savedPath = saved.getPath();
        MyApplication app = MyApplication.getInstance();
        // selectedImages lives on the application instance, so it is cleared to keep photos from
        // other tests out of the expected count of 3.
        app.selectedImages.clear();
        for (String color : new String[]{"red", "green", "blue"}) {
            ImageItem item = new ImageItem();
            item.path = new File(saved, color + ".png").getPath();
            // The folder has to exist before ffmpeg writes a PNG into it.
            saved.mkdirs();
            DownloadActivityTest.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=" + color + ":size=64x48", "-frames:v", "1", item.path);
            app.selectedImages.add(item);
        }
        app.selectedSong = new SelectedSong();
        app.selectedSong.path = DownloadActivityTest.makeSong(new File(saved, "temp_audio/temp.mp3"), 2).getPath();
        DownloadActivityTest.mediaPlayerReadsFiles();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reads as ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.mediaPlayer.isPlaying());
        // Three photos at the starting 2 s each give the 6 s total shown.
        assertEquals("Speed 2Total time 6 Seconds", activity.speedTotalText.getText().toString());
        idle(200);
        // the photos reach the renderer on the GL thread, and the preview plays
        DownloadActivityTest.waitFor(() -> activity.glView.renderer.bitmaps);
        assertEquals(3, activity.glView.renderer.bitmaps.size());
        assertTrue(activity.glView.renderer.playing);

        // tabs
        activity.imageLayout.performClick();
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        assertEquals(View.GONE, activity.effectCustomLayout.getVisibility());
        activity.durationLayout.performClick();
        assertEquals(View.VISIBLE, activity.speedCustomLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.indicatorSpeed.getVisibility());
        activity.themeLayout.performClick();
        assertEquals(View.VISIBLE, activity.effectCustomLayout.getVisibility());

        // effect 3 (wipe right) for the preview and the export
        activity.effectList.measure(0, 0);
        // RecyclerView binds no holders until it is measured and laid out; a wide strip is laid
        // out so that position 3 has a holder to click.
        activity.effectList.layout(0, 0, 2000, 200);
        activity.effectList.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, activity.effectId);
        assertEquals(3, activity.glView.renderer.effectMode);

        // 4 seconds a photo
        activity.durationSeekBar.setProgress(4);
        // setProgress doesn't report the end of a touch, so onStopTrackingTouch is called by hand;
        // 4 s times 3 photos gives the 12 s that the text, timeBar's max and glView.seconds must
        // show.
        shadowOf(activity.durationSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.durationSeekBar);
        assertEquals("Speed 4Total time 12 Seconds", activity.speedTotalText.getText().toString());
        assertEquals(12, activity.timeBar.getMax());
        assertEquals(12, activity.glView.seconds);
        assertEquals(4, activity.glView.renderer.secondsPerImage);

        // another song from the picker plays
        activity.musicLayout.performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(AllSongActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(104, picker.requestCode);
        // The path is changed before the result arrives and the result intent is empty, so
        // audioPath matching it shows that the activity reads the song from MyApplication.
        app.selectedSong.path = DownloadActivityTest.makeSong(new File(saved, "music/other.mp3"), 3).getPath();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals(app.selectedSong.path, activity.audioPath);
        assertTrue(activity.playing);
        assertTrue(activity.mediaPlayer.isPlaying());

        // more photos: the photo picker in its "add image" mode comes back here
        activity.addImageLayout.performClick();
        Intent addImage = shadow.getNextStartedActivity();
        assertEquals(ImageFolderActivity.class.getName(), addImage.getComponent().getClassName());
        assertTrue(addImage.getBooleanExtra("extra_from_image", false));
        // loadImages runs on the application before the photo picker is built from the addImage
        // intent, which carries extra_from_image; its next button must then start VideoActivity.
        app.loadImages();
        ImageFolderActivity photos = Robolectric.buildActivity(ImageFolderActivity.class, addImage).setup().get();
        photos.findViewById(R.id.toolbar_next).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());

        // done: the export gets the five extras
        activity.doneLayout.performClick();
        Intent export = shadow.getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), export.getComponent().getClassName());
        // The three photos, the second song, the 12 s total, 4 s per photo and effect 3 set above
        // are what the export must receive.
        assertEquals(3, export.getStringArrayListExtra("EXTRA_LIST_IMAGE_PATH").size());
        assertEquals(app.selectedSong.path, export.getStringExtra("EXTRA_AUDIO_PATH"));
        assertEquals(12, export.getIntExtra("EXTRA_MAX_TIME", 0));
        assertEquals(4, export.getIntExtra("EXTRA_DURATION_FRAMES", 0));
        assertEquals(3, export.getIntExtra("EXTRA_EFFECT_ID", 0));
    }
}
