/*
 * Opens the preview screen with an intent carrying a video path and its length in seconds, using
 * clips from MyVideoActivityTest.makeVideo. screen returns the controller so a test can pause and
 * resume it, while open keeps only the activity. Time advances only through idle, which runs
 * main-looper tasks due within the given milliseconds, so every timed UI change is checked after
 * such a call. The tests cover playback, seeking and completion, sharing through the FileProvider,
 * the rating dialog, and stopping time updates while the screen is paused.
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import app.export.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Must equal the FileProvider authority the app declares, and the expected content URI is
     * built from it.
     */
    private static final String AUTHORITY = "com.welrelor.moviemakereditor.provider";

    private static ActivityController<PreviewActivity> screen(File video, int seconds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getPath()).putExtra("EXTRA_TOTAL_TIME", seconds);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
    }

    private static PreviewActivity open(File video, int seconds) {
        return screen(video, seconds).get();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsSeeksAndShares() throws Exception {
        File video = MyVideoActivityTest.makeVideo(MyVideoActivityTest.savedFolder(), "show.mp4", 3, System.currentTimeMillis());
        PreviewActivity activity = open(video, 3);
        ShadowVideoView player = shadowOf(activity.videoView);
        assertEquals(video.getPath(), player.getVideoPath());
        // Playback has started from setup alone, without any click.
        assertTrue(activity.videoView.isPlaying());
        assertEquals("0:03", activity.txtTimeTotal.getText().toString());
        idle(200);
        assertEquals(View.GONE, activity.lytTempBig.getVisibility());

        // The shadow reports no length until 3000 ms is set here, and the next timed update copies
        // that value to the seek bar's max.
        player.setDuration(3000);
        idle(200);
        assertEquals(3000, activity.sbVideo.getMax());
        // Setting progress and then starting and stopping tracking acts as a drag, and the stop
        // handler seeks the video to 1000 ms.
        activity.sbVideo.setProgress(1000);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(activity.sbVideo).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(activity.sbVideo);
        seek.onStopTrackingTouch(activity.sbVideo);
        idle(200);
        assertEquals(1000, activity.videoView.getCurrentPosition());
        // At 1000 of 3000 ms the label reads "0:02", that is 3000 − 1000 = 2000 ms. On completion
        // it reads the full "0:03" and the play control shows again.
        assertEquals("0:02", activity.txtTime.getText().toString());
        player.getOnCompletionListener().onCompletion(null);
        assertEquals("0:03", activity.txtTime.getText().toString());
        assertEquals(View.VISIBLE, activity.layoutPlay.getVisibility());

        // The FileProvider cache outlives Robolectric's per-test external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static map makes the provider resolve paths against this test's storage
        // root.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity.lay_share.performClick();
        // The started intent is a chooser, and the ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI consists of the authority, the provider root name external_files, and the file's
        // path below external storage.
        assertEquals("content://" + AUTHORITY + "/external_files/Download/MovieMaker/show.mp4", uri.toString());
        // Querying the provider shows the URI resolves to the real file, with its display name and
        // byte size.
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("show.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        activity.lay_whatsapp.performClick();
        // Without a com.whatsapp package, the click only shows a toast. After installPackage, the
        // chooser wraps an intent aimed at that package with the same stream URI.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.lay_whatsapp.performClick();
        Intent toApp = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", toApp.getPackage());
        assertEquals(uri, toApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateDialogStarsAndOk() throws Exception {
        PreviewActivity activity = open(MyVideoActivityTest.makeVideo(MyVideoActivityTest.savedFolder(), "rate.mp4", 1, 0), 1);
        RateDialog high = new RateDialog(activity);
        high.show();
        // Tapping star 4 switches stars up to it to favorite2 while star 5 keeps favorite, and the
        // button then reads "Rate".
        high.rateStar4.performClick();
        assertEquals(R.drawable.favorite2, shadowOf(high.rateStar4.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.favorite, shadowOf(high.rateStar5.getDrawable()).getCreatedFromResId());
        assertEquals("Rate", high.okButton.getText().toString());
        high.okButton.performClick();
        assertEquals("Thank you For Rating", ShadowToast.getTextOfLatestToast());
        // OK after four stars opens the store page for the app's package id and dismisses the
        // dialog.
        assertEquals(Uri.parse("market://details?id=com.welrelor.moviemakereditor"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(high.isShowing());
        // The "rating" preference goes to 1 after the first OK and to 2 after the second,
        // whichever star was chosen.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rating", 0));

        RateDialog low = new RateDialog(activity);
        low.show();
        low.rateStar2.performClick();
        assertEquals(R.drawable.favorite, shadowOf(low.rateStar3.getDrawable()).getCreatedFromResId());
        low.okButton.performClick();
        // After two stars, OK starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("rating", 0));
    }

    @Test
    public void keepsNoIdlePlayerAndStopsItsTimeUpdatesWhileAway() throws Exception {
        ActivityController<PreviewActivity> screen = screen(MyVideoActivityTest.makeVideo(MyVideoActivityTest.savedFolder(), "away.mp4", 1, 0), 1);
        PreviewActivity activity = screen.get();
        assertNull(activity.player); // the VideoView plays the sound; no second, unprepared player
        screen.pause();
        // Pausing removes the time-update runnable from the handler, and resuming posts it again.
        assertFalse(activity.mHandler.hasCallbacks(activity.mUpdateTimeTask));
        screen.resume();
        assertTrue(activity.mHandler.hasCallbacks(activity.mUpdateTimeTask));
    }
}
