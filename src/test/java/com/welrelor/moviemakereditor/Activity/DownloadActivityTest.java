/*
 * Runs the export screen's post-render steps on real media. @Before uses the ffmpeg and ffprobe
 * command-line tools to make a 3 s test video and a 2 s tone, and makes ShadowMediaPlayer report
 * each file's real length. export() starts DownloadActivity and then runs DownloadFinishRunnable
 * with that video standing in for rendering. Tests then wait either for PreviewActivity and probe
 * its output, or for the AddExternalAudio service fallback. The MediaScanner shadow applies to the
 * whole class, so scan callbacks arrive on the main looper.
 */
package com.welrelor.moviemakereditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.export.MediaFileUtils;
import app.export.VideoExporter;
import app.video.export.DownloadFinishRunnable;

import com.elvania.ffmpeg.AddExternalAudio;
import com.welrelor.moviemakereditor.PreviewActivity;
import com.welrelor.moviemakereditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadActivityTest.MediaScanner.class)
public class DownloadActivityTest {
    // The system's media scanner: reports each scanned file back on the main thread
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    // The callback is posted rather than called inline, so it runs when the test
                    // idles the main looper. MIME types are ignored, and a null callback is
                    // skipped.
                    new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path))));
                }
            }
        }
    }

    private File saved;
    private File video;
    private File song;

    public static String run(String... cmd) throws Exception {
        // Error output is merged into the output, and input comes from /dev/null so a tool cannot
        // block waiting for a reply.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        // A non-zero exit fails the test, with the command and its output as the message.
        assertEquals(Arrays.toString(cmd) + "\n" + out, 0, p.waitFor());
        return out;
    }

    static String probe(File file, String entries) throws Exception {
        // csv=p=0 prints bare values one per line; for example, stream=codec_type gives
        // "video\naudio" for a file with both streams.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath());
    }

    public static File makeSong(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // The lavfi sine source makes a 440 Hz tone of the given length. ffmpeg picks the format
        // from the file extension, so the same call makes mp3 or wav.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    // MediaPlayer knows the real length of the files on disk, and none of a missing one
    public static void mediaPlayerReadsFiles() throws Exception {
        // The private dataSource field is read by reflection to get the path the player was given.
        Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                File file = new File((String) source.get(ds));
                // ffprobe's length in seconds becomes milliseconds, so 2.0 gives 2000. A path that
                // is not a file gets null, so the player knows no length for it.
                return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) (1000 * Double.parseDouble(probe(file, "format=duration"))), 0) : null;
            } catch (Throwable e) {
                // This catch also takes the AssertionError run throws when ffprobe fails. An
                // unreadable file like broken.m4a therefore reports 1 s.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Gives up after 90 s. Each round advances the main looper 200 ms of clock time, running
        // tasks due by then, and sleeps 50 ms so background threads progress.
        long end = System.currentTimeMillis() + 90000;
        T result;
        while ((result = value.get()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        return result;
    }

    @Before
    public void renderedVideoAndCutSong() throws Exception {
        saved = new File(Environment.getExternalStorageDirectory(), "Download/MovieMaker");
        saved.mkdirs();
        video = new File(saved, "video_maker.mp4");
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=240x240:rate=30", "-t", "3",
                "-pix_fmt", "yuv420p", video.getPath());
        song = makeSong(new File(saved, "temp_audio/temp.mp3"), 2);
        mediaPlayerReadsFiles();
    }

    private DownloadActivity export(String audio) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putStringArrayListExtra("EXTRA_LIST_IMAGE_PATH", new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")))
                .putExtra("EXTRA_AUDIO_PATH", audio).putExtra("EXTRA_MAX_TIME", 3)
                .putExtra("EXTRA_DURATION_FRAMES", 1).putExtra("EXTRA_EFFECT_ID", 2);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // MediaCodec and OpenGL do not run here: the render step ends with the video made above
        new DownloadFinishRunnable(activity, video.getPath()).run();
        return activity;
    }

    private static Intent preview(DownloadActivity activity) throws InterruptedException {
        // Waits until the activity starts something. That intent is consumed, so preview() can be
        // called only once per activity.
        Intent intent = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("EXTRA_TOTAL_TIME", 0));
        assertTrue(activity.isFinishing());
        return intent;
    }

    @Test
    public void shortSongIsLoopedMergedAndWatermarked() throws Exception {
        DownloadActivity activity = export(song.getPath());
        String path = preview(activity).getStringExtra("EXTRA_VIDEO_PATH");

        assertTrue(path, path.matches(".*/Download/MovieMaker/Video_\\d+\\.mp4"));
        File result = new File(path);
        assertEquals("video\naudio", probe(result, "stream=codec_type"));
        // At least 2.9 s shows the 2 s song did not cut the 3 s video short.
        assertTrue(Double.parseDouble(probe(result, "format=duration")) >= 2.9);
        // Both intermediate files are expected to be gone after a successful export.
        assertFalse(new File(saved, "video_water_mark.mp4").exists());
        assertFalse(new File(saved, "video_maker_music.mp4").exists());
    }

    @Test
    public void longSongInAnotherFormatIsConvertedThenMerged() throws Exception {
        // At 5 s and in wav form, this song is longer than the video and not an mp3.
        File wav = makeSong(new File(saved, "music/long.wav"), 5);
        String path = preview(export(wav.getPath())).getStringExtra("EXTRA_VIDEO_PATH");

        assertEquals("video\naudio", probe(new File(path), "stream=codec_type"));
        assertFalse(new File(app.export.ffmpeg.AssetLoader.getOutputPath()).exists());
    }

    @Test
    public void failedCopyKeepsTheVideoAndSaysSo() throws Exception {
        File gallery = MediaFileUtils.videoDir;
        // A path under a regular file cannot become a folder, so copying into the gallery fails.
        // The static field is restored in finally so later tests see the real folder.
        MediaFileUtils.videoDir = new File(video, "full"); // a gallery folder that takes no file
        try {
            DownloadActivity activity = export(song.getPath());
            waitFor(() -> activity.isFinishing() ? activity : null);
            assertEquals("Error creating the video", ShadowToast.getTextOfLatestToast());
            // The watermarked file stays on disk when the copy fails.
            assertTrue(new File(saved, "video_water_mark.mp4").exists());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            MediaFileUtils.videoDir = gallery;
        }
    }

    private static void fallbackRuns(DownloadActivity activity, File video) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = waitFor(() -> shadowOf(app).getNextStartedService());
        assertEquals(AddExternalAudio.class.getName(), service.getComponent().getClassName());
        assertEquals(video.getPath(), service.getStringExtra("videoUri"));
        // Robolectric does not run a started service by itself, so it is built and started here
        // with flags 0 and start id 1.
        Robolectric.buildService(AddExternalAudio.class, service).create().startCommand(0, 1);

        String path = preview(activity).getStringExtra("EXTRA_VIDEO_PATH");
        // The preview path must equal the service's "ouputPath" extra, spelled as the intent
        // carries it.
        assertEquals(service.getStringExtra("ouputPath"), path);
        assertEquals("video\naudio", probe(new File(path), "stream=codec_type"));
    }

    @Test
    public void missingMusicFallsBackToAddExternalAudio() throws Exception {
        // The path does not exist, so the player reports no length for it, and the export turns to
        // AddExternalAudio.
        DownloadActivity activity = export(new File(saved, "music/gone.mp3").getPath());
        fallbackRuns(activity, video);

        // The killed list is cleared first, so wasKilled reflects only what cancel does.
        ShadowProcess.clearKilledProcesses(); // the service has ended: cancel finds none running and kills nothing
        activity.dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowProcess.wasKilled(0));
    }

    @Test
    public void failedConversionFallsBackToo() throws Exception {
        File broken = new File(saved, "music/broken.m4a");
        broken.getParentFile().mkdirs();
        // Text bytes with an m4a name: ffprobe fails, the player reports 1 s, and the conversion
        // fails, which leads to the same fallback.
        java.nio.file.Files.write(broken.toPath(), "not a song".getBytes());
        fallbackRuns(export(broken.getPath()), video);
    }

    @Test
    public void answeringNoKeepsTheExportGoing() throws Exception {
        // Without EXTRA_MAX_TIME this export runs the real exporter. Its task becomes visible
        // through ffmpegTask once started.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putStringArrayListExtra("EXTRA_LIST_IMAGE_PATH", new ArrayList<>(Arrays.asList("a.png")))
                .putExtra("EXTRA_AUDIO_PATH", song.getPath()).putExtra("EXTRA_DURATION_FRAMES", 1);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        VideoExporter render = waitFor(() -> activity.ffmpegTask);
        // Back asks for confirmation. The negative answer must leave the render running and the
        // activity open.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(render.completionNotified);
        assertFalse(activity.isFinishing());

        // The cancel text asks the same question. The positive answer marks the export cancelled
        // and finishes the activity.
        activity.cancelText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.cancelled);
        assertTrue(activity.isFinishing());
    }
}
