/*
 * Robolectric tests for the theme download screen against the local theme server: preview
 * playback, Create, Save, Share, cancelling a download, the no-network dialog, and playing a saved
 * file alone. Before each test the server is started, storage permissions are granted, Download is
 * placed under the storage root, and FileProvider's cached roots are dropped. theme builds a
 * VideoData whose zip, mp4 and png point at the server's files. open starts the screen with the
 * extras the theme lists send. waitFor advances the main looper's clock while background downloads
 * run. startedClass looks at the next started intent without taking it from the queue, so it can
 * be polled and then checked again.
 */
package com.welrelor.maker.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.home.VideoPlayerActivity;

import app.util.AppHelper;

import com.google.android.exoplayer2.Player;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadActivityTest {
    /**
     * Base URL of the server's theme files; each theme's zip, mp4 and png are named after it here.
     */
    private static final String FILES = LocalServers.THEME_URL + "files/themes/";

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        // Robolectric's MediaPlayer plays nothing; with media info it gives the tap sound a player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Granting both permissions up front lets downloads write without stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // one storage root holding Download, as on a device (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider caches its roots in a static that outlives Robolectric's per-test storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it has to be made accessible before the map can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A theme as the server lists it (stubs/server/data/catalogue.json). */
    private static VideoData theme(String name) {
        VideoData video = new VideoData();
        // The asset name is also the folder name the theme is unzipped into, such as love_story.
        video.assetName = name;
        video.title = name;
        video.zip = FILES + name + ".zip";
        video.video = FILES + name + ".mp4";
        video.thumb = FILES + name + ".png";
        video.width = 540;
        video.height = 960;
        video.duration = 5;
        return video;
    }

    /** Opens the theme as the theme lists do: "value" and "saved_file_path". */
    private static VideoDownloadActivity open(VideoData video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class)
                .putExtra("value", video).putExtra("saved_file_path", video.getUrl());
        return Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup().get();
    }

    /**
     * Each round sleeps 20 ms for the download threads and then advances the looper clock by 100
     * ms, so delayed posts run. It gives up after 300 rounds and fails the assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String startedClass(VideoDownloadActivity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // Peeking leaves the intent queued. An intent without a component, such as the share
        // chooser, is reported by its action.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void previewPlaysThenCreateDownloadsUnzipsAndOpensTheMakerAndASecondCreateUsesTheFolder() throws Exception {
        VideoData video = theme("love_story");
        VideoDownloadActivity activity = open(video);
        // the preview mp4 is streamed from the server; once ready the Create/Save/Share bar shows
        waitFor(() -> activity.findViewById(R.id.lin_create).getVisibility() == View.VISIBLE);
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loader).getVisibility());

        // Create shows the download dialog at once. The zip is then downloaded and unzipped, and
        // the maker is started.
        activity.findViewById(R.id.lin_create_button).performClick();
        assertTrue(activity.downloadDialog.isShowing());
        waitFor(() -> startedClass(activity) != null);
        assertEquals(VideoMakerActivity.class.getName(), startedClass(activity));
        assertEquals("100%", activity.progressText.getText().toString());
        // The download screen finishes itself after handing over to the maker.
        assertTrue(activity.isFinishing());
        assertEquals(video, VideoPlayerActivity.selectedVideo);
        File folder = new File(AppHelper.getThemesFolder(activity), "love_story");
        assertTrue(new File(folder, "img_1.png").isFile());
        File zipFolder = new File(AppHelper.getStorageRoot(activity) + activity.getString(R.string.download_directory));
        // The zip download folder is empty again after unzipping.
        assertEquals(0, zipFolder.list().length);

        // a second Create, tapped at once, finds the unzipped folder and opens the maker without a download
        VideoPlayerActivity.selectedVideo = null;
        // Built from a fresh VideoData, so the assert on selectedVideo below checks a value set by
        // this second Create.
        VideoDownloadActivity again = open(theme("love_story"));
        again.findViewById(R.id.lin_create_button).performClick();
        assertEquals(VideoMakerActivity.class.getName(), startedClass(again));
        // The dialog never showed, because the existing folder skipped the download.
        assertFalse(again.downloadDialog.isShowing());
        assertEquals("love_story", VideoPlayerActivity.selectedVideo.getAsset_name());
    }

    @Test
    public void saveDownloadsThePreviewIntoTheSavedFolder() throws Exception {
        VideoDownloadActivity activity = open(theme("birthday_party"));
        activity.findViewById(R.id.lin_save_button).performClick();
        // Save writes the preview to Download/MovieMaker under the theme's name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "MovieMaker/birthday_party.mp4");
        waitFor(() -> saved.isFile() && !activity.downloadDialog.isShowing());
        // Equal length with the server's source file shows the whole preview was written.
        assertEquals(new File("stubs/server/data/themes/birthday_party.mp4").length(), saved.length());
        assertEquals("Successfully Downloaded in\n" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsThePreviewThenBuildsTheShareIntent() throws Exception {
        VideoDownloadActivity activity = open(theme("festival_lights"));
        activity.findViewById(R.id.lin_share_button).performClick();
        // startedClass returns the action here, because the chooser intent has no component.
        waitFor(() -> Intent.ACTION_CHOOSER.equals(startedClass(activity)));
        // Takes the chooser from the queue and unwraps the send intent inside it.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.welrelor.moviemakereditor.provider", stream.getAuthority());
        // The file shared is the one Save would write in Download/MovieMaker.
        assertTrue(stream.getPath().endsWith("Download/MovieMaker/festival_lights.mp4"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.welrelor.moviemakereditor"));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        // a zip server that sends half of the file, then waits
        CountDownLatch rest = new CountDownLatch(1);
        // Port 0 picks a free port, which the theme's zip URL then uses.
        ServerSocket server = new ServerSocket(0);
        Thread serving = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                // A single read takes the request before the reply is written.
                in.read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                // The header promises 2000 bytes but only 1000 follow, so the progress stops at
                // 1000 / 2000 = 50% until the latch opens.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 2000\r\n\r\n".getBytes());
                out.write(new byte[1000]);
                out.flush();
                rest.await();
                out.write(new byte[1000]);
            } catch (Exception ignored) {
            }
        });
        serving.start();
        VideoData video = theme("slow");
        video.zip = "http://127.0.0.1:" + server.getLocalPort() + "/slow.zip";
        VideoDownloadActivity activity = open(video);

        activity.findViewById(R.id.lin_create_button).performClick();
        TextView progress = activity.progressText;
        waitFor(() -> "50%".equals(progress.getText().toString()));
        activity.downloadDialog.findViewById(R.id.tvDialogCancel).performClick();
        assertFalse(activity.downloadDialog.isShowing());
        // Opening the latch after the cancel lets the server thread write the rest and end, so the
        // join returns.
        rest.countDown();
        serving.join(5000);
        server.close();
        // Runs three seconds of looper time so any late callback would have run before the asserts
        // below.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(startedClass(activity));
        // After the cancel, neither the zip folder nor the theme folder holds anything from the
        // download.
        assertEquals(0, new File(AppHelper.getStorageRoot(activity) + activity.getString(R.string.download_directory)).list().length);
        assertFalse(new File(AppHelper.getThemesFolder(activity), "slow").exists());
    }

    @Test
    public void withoutNetworkCreateShowsTheNoInternetDialogAndItsButtonClosesIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Create shows the no-internet dialog instead of the download
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoDownloadActivity activity = open(theme("love_letter"));
        activity.findViewById(R.id.lin_create_button).performClick();
        assertTrue(activity.noInternetDialog.isShowing());
        assertFalse(activity.downloadDialog.isShowing());
        activity.noInternetDialog.findViewById(R.id.tvDialogSubmit).performClick();
        assertFalse(activity.noInternetDialog.isShowing());
    }

    @Test
    public void aSavedFileAloneIsPlayedWithoutTheCreateBar() throws Exception {
        // Relative to the test's working directory.
        String saved = new File("stubs/server/data/themes/birthday_party.mp4").getAbsolutePath();
        // Without a "value" extra the screen only plays the file, and the Create bar stays hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class)
                .putExtra("saved_file_path", saved);
        VideoDownloadActivity activity = Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup().get();
        waitFor(() -> activity.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_create).getVisibility());
    }
}
