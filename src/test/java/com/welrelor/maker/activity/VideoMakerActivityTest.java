/*
 * Robolectric tests for the video maker screen with a real theme unzipped from the local server's
 * data. installTheme must run before the activity is built, because it sets
 * VideoPlayerActivity.selectedVideo, which the maker reads, and grants storage access. Each test
 * then waits until the two image slots are loaded. It then drives export and play, whose ffmpeg
 * runs are followed through ffmpegRunner.currentProcess, as well as gallery results, a missing
 * template and the permission request. isMp4 checks the rendered file's header.
 */
package com.welrelor.maker.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.home.VideoPlayerActivity;

import app.util.AppHelper;

import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.PreviewActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {

    /** Unzips the local server's birthday_wishes theme where the download leaves it and makes it the chosen theme. */
    public static String installTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme folder ends in a slash, so slot paths can be built by appending file names.
        String dir = AppHelper.getThemesFolder(app) + "birthday_wishes/";
        // Unzips the stub zip into the theme's folder, where a download would leave it.
        AppHelper.unzip("stubs/server/data/themes/birthday_wishes.zip", AppHelper.getStorageRoot(app), dir);
        VideoData theme = new VideoData();
        theme.zip = "http://127.0.0.1:11555/files/themes/birthday_wishes.zip";
        theme.video = "http://127.0.0.1:11555/files/themes/birthday_wishes.mp4";
        theme.width = 540;
        theme.height = 960;
        theme.duration = 5;
        // A static field, so it stays set for any activity built later in the same test.
        VideoPlayerActivity.selectedVideo = theme;
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Robolectric's MediaPlayer knows no media: every sound (the tap sound) is a short one
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return dir;
    }

    /** Runs the main looper until done (the project load and ffmpeg run on other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of about 50 ms each, roughly 30 seconds. The looper is idled before
        // each check so results posted from the loader or ffmpeg threads are applied.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static boolean isMp4(String path) throws Exception {
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(path)) {
            // An MP4 file starts with a 4-byte box size followed by the box type "ftyp". A file
            // shorter than 8 bytes fails the check.
            return in.read(head) == 8 && new String(head, 4, 4).equals("ftyp");
        }
    }

    @Test
    public void listsSlotsRendersWithWatermarkAndExportsWithout() throws Exception {
        String dir = installTheme();
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        waitFor(() -> maker.imageAdapter.getItemCount() == 2);
        // The slots hold the theme's img_1 and img_2 in order.
        assertEquals(Arrays.asList(dir + "img_1.png", dir + "img_2.png"), maker.imageAdapter.paths);

        // export, "Watch": rendered without the watermark, then the preview opens
        maker.findViewById(R.id.cv_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The export runs ffmpeg on another thread, so the test waits for the process to report
        // finished.
        waitFor(() -> maker.ffmpegRunner.currentProcess.finished);
        assertTrue(isMp4(maker.outputVideoPath));
        // Exporting without the watermark leaves watermark_blanck.png in the themes folder.
        assertTrue(new File(AppHelper.getThemesFolder(maker), "watermark_blanck.png").exists());
        Intent preview = shadowOf(maker).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(maker.outputVideoPath, preview.getStringExtra("EXTRA_VIDEO_PATH"));

        // a slot opens the gallery for itself; the gallery's answer replaces the slots
        RecyclerView slots = maker.findViewById(R.id.rv_image_selection);
        slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_selected).performClick();
        Intent gallery = shadowOf(maker).getNextStartedActivity();
        assertEquals(VideoSelectImageActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is told which slot was tapped through "current".
        assertEquals(1, gallery.getIntExtra("current", -1));
        ArrayList<String> swapped = new ArrayList<>(Arrays.asList(dir + "img_2.png", dir + "img_1.png"));
        // The swapped order comes back under "arrays" and replaces the slot paths.
        shadowOf(maker).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("arrays", swapped));
        assertEquals(swapped, maker.imageAdapter.paths);

        // play renders the changed video with the watermark and plays it in place of the released player
        new File(maker.outputVideoPath).delete();
        // The old player's playback thread is captured before play, so its end can show the player
        // was released.
        Thread playing = maker.player.getPlaybackLooper().getThread();
        maker.findViewById(R.id.bt_full_player).performClick();
        waitFor(() -> maker.ffmpegRunner.currentProcess.finished);
        assertTrue(isMp4(maker.outputVideoPath));
        assertTrue(new File(AppHelper.getThemesFolder(maker), "watermark.png").exists());
        // Play renders and plays inside the maker; no screen is started.
        assertNull(shadowOf(maker).getNextStartedActivity());
        waitFor(() -> !playing.isAlive());

        // the gallery cancelled keeps the chosen music
        maker.musicPath = "song.mp3";
        // A cancelled gallery result with no data must leave musicPath as it was.
        shadowOf(maker).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals("song.mp3", maker.musicPath);
    }

    @Test
    public void exportWithoutWatermarkLeavesOutTheThemesOwn() throws Exception {
        String dir = installTheme();
        // A copy of img_1 gives the theme its own watermark.png.
        Files.copy(Paths.get(dir, "img_1.png"), Paths.get(dir, "watermark.png"), StandardCopyOption.REPLACE_EXISTING);
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        waitFor(() -> maker.imageAdapter.getItemCount() == 2);
        maker.findViewById(R.id.cv_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> maker.ffmpegRunner.currentProcess.finished);
        // Deleted after the run; the assert only looks at the recorded ffmpeg arguments.
        new File(dir, "watermark.png").delete();
        // The export's command must not mention the theme's own watermark.
        assertFalse(Arrays.asList(maker.ffmpegRunner.currentProcess.cmd).contains(dir + "watermark.png"));
    }

    @Test
    public void aThemeWithoutItsTemplateStillOpens() throws Exception {
        String dir = installTheme();
        // Removing every file whose name contains "python" takes away the template. The maker
        // still loads both slots and leaves textsJson null.
        for (File file : new File(dir).listFiles()) {
            if (file.getName().contains("python")) {
                file.delete();
            }
        }
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        waitFor(() -> maker.imageAdapter.getItemCount() == 2);
        assertNull(maker.textsJson);
    }

    @Test
    public void slotAsksForStorageBeforeTheGallery() throws Exception {
        installTheme();
        Application app = RuntimeEnvironment.getApplication();
        // With storage denied, tapping a slot asks for permission before opening the gallery.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        waitFor(() -> maker.imageAdapter.getItemCount() == 2);
        RecyclerView slots = maker.findViewById(R.id.rv_image_selection);
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected).performClick();
        // The permission request shows up as a started intent with ACTION_REQUEST_PERMISSIONS,
        // using request code 3.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(maker).getNextStartedActivity().getAction());
        assertEquals(3, shadowOf(maker).getLastRequestedPermission().requestCode);

        // A denied result shows the media-access toast and opens nothing.
        maker.onRequestPermissionsResult(3, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(maker.getString(R.string.media_access_denied_msg), ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        maker.onRequestPermissionsResult(3, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the same request code opens the gallery for slot 0.
        assertEquals(0, shadowOf(maker).getNextStartedActivity().getIntExtra("current", -1));
    }
}
