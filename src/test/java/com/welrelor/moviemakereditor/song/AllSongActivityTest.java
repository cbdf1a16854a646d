/*
 * Exercises AllSongActivity, the song picker, end to end under Robolectric, running real ffmpeg
 * and ffprobe on the host. Tab 0 holds the bundled songs, tab 1 the online songs and tab 2 the
 * device songs. Each flow opens the picker from ImageEditActivity and taps a song to play it. It
 * then drags the range thumbs in the cut dialog and taps done, runs the queued CutSongForPreview
 * service by hand and measures the files it writes. DeviceSongs is registered under the MediaStore
 * authority, so the device tab lists rows the test inserts. The helpers are public and most are
 * static, so other tests can call them; state passes through static fields of the app such as
 * selectedSong, savedPath, itemCount and the fragments' players.
 */
package com.welrelor.moviemakereditor.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.audio.ffmpeg.AddAudioVideoPrefs;
import app.audio.select.AudioSelectFragment;
import app.audio.select.SongItem;
import app.audio.select.SongPickerFragment;
import app.export.MediaFileUtils;
import app.export.SongFragment;
import app.media.SongPaths;
import app.video.core.SlideShowMaker;

import com.elvania.ffmpeg.CutSongForPreview;
import com.elvania.ffmpeg.MergeAudio;
import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.ImageEditActivity;
import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;
import com.welrelor.moviemakereditor.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class AllSongActivityTest {

    /** The device's MediaStore songs. */
    public static class DeviceSongs extends ContentProvider {
        /**
         * Each row is {path, duration as a string}, kept in insertion order; the duration is null
         * when the inserted values have none. The field is static so the test and the provider
         * instance Robolectric creates share it, and setUp clears it.
         */
        public static ArrayList<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[]{values.getAsString("_data"), values.getAsString("duration")});
            // The id is the new row count, so the first insert gets 1; ids are not stored and
            // query ignores them.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are all ignored: every query returns
            // every row with just these two columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "duration"});
            rows.forEach(cursor::addRow);
            return cursor;
        }
    }

    @Before
    public void setUp() {
        // Every MediaPlayer source reports 6000 ms and no preparation delay, whatever the file;
        // the thumb arithmetic in confirmCut and cutPastTheEnd works on this 6 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        DeviceSongs.rows.clear();
        // Registers DeviceSongs under the MediaStore authority, so the test's inserts and the
        // app's MediaStore queries reach the same rows.
        Robolectric.setupContentProvider(DeviceSongs.class, MediaStore.AUTHORITY);
    }

    /** J7: a bundled, an online (downloaded) and a device song are each played, cut between the thumbs and confirmed. */
    @Test
    public void picksPlaysCutsAndConfirmsBundledOnlineAndDeviceSongs() throws Exception {
        // Bundled tab: the tap must start the shared player, and bundledSong() is the file the cut
        // service must be told to read.
        AllSongActivity bundled = openPicker(0);
        click(find(bundled, SongPickerFragment.class, R.id.llMusic));
        assertTrue(SongPickerFragment.sharedPlayer.isPlaying());
        cutAndBroadcast(bundled, bundledSong());

        // The online tab reads songs grouped by SplashActivity, so one song is grouped in before
        // the picker opens; the cut then expects the saved copy in musicDir as Dance.mp3.
        LocalServers.start();
        SongItem song = new SongItem();
        song.category = "Party";
        song.title = "Dance";
        song.audio = "http://127.0.0.1:13030/files/music/dance.mp3";
        SplashActivity.groupByCategory(new ArrayList<>(List.of(song)));
        AllSongActivity online = openPicker(1);
        click(find(online, SongFragment.class, R.id.main));
        // SongFragment.mediaPlayer is set some time after the tap, so each poll idles the main
        // looper first.
        waitFor(() -> { idle(); return SongFragment.mediaPlayer != null; });
        assertTrue(SongFragment.mediaPlayer.isPlaying());
        cutAndBroadcast(online, new File(MediaFileUtils.musicDir, "Dance.mp3"));

        // A 7 s sine tone is written with ffmpeg and inserted with a 7000 ms duration so the
        // device tab lists it.
        File deviceSong = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "device.mp3");
        ffmpeg("-f", "lavfi", "-i", "sine=duration=7", deviceSong.getPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, deviceSong.getPath());
        row.put(MediaStore.Audio.Media.DURATION, 7000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        AllSongActivity device = openPicker(2);
        // The device list fills in later; polling until a row view exists keeps the click from
        // landing on null.
        waitFor(() -> { idle(); return find(device, AudioSelectFragment.class, R.id.rl_main) != null; });
        click(find(device, AudioSelectFragment.class, R.id.rl_main));
        assertTrue(AudioSelectFragment.mediaPlayer.isPlaying());
        cutAndBroadcast(device, deviceSong);
    }

    /** A cut song shorter than the slideshow's video: CutSongForPreview hands it to MergeAudio, which loops it over the video. */
    @Test
    public void loopsACutSongShorterThanTheVideo() throws Exception {
        AllSongActivity activity = openPicker(0);
        File video = new File(FirstActivity.savedPath, "slideshow.mp4");
        ffmpeg("-f", "lavfi", "-i", "color=s=64x64:d=10", video.getPath());
        SlideShowMaker.selectedUri = video.getPath();
        // ShadowMediaMetadataRetriever returns only what was added for a path, so the video is
        // given 10 s and the preview 3 s.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(preview().getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        click(find(activity, SongPickerFragment.class, R.id.llMusic));
        // Robolectric only records started services, so the cut is run with the intent confirmCut
        // captured, and the MergeAudio intent it then queues is run as well.
        startService(CutSongForPreview.class, confirmCut(activity, bundledSong()));
        waitFor(() -> shadowOf(activity).peekNextStartedService() != null);
        startService(MergeAudio.class, shadowOf(activity).getNextStartedService());
        waitFor(() -> { idle(); return AddAudioVideoPrefs.getInstance(activity).getSuccessFlag() == 1; });
        // At least 10 s shows that the 3 s cut was looped to cover the 10 s video.
        assertTrue(seconds(new File(SongPaths.tempAudioPath)) >= 10);
    }

    /** From VideoActivity's music tab (itemCount 2) the cut song goes back as the picker's result. */
    @Test
    public void returnsTheCutSongToVideoActivitysMusicTab() throws Exception {
        // itemCount 2 sends confirmCut down its result branch instead of expecting VideoActivity
        // to start.
        MediaFileUtils.itemCount = 2;
        AllSongActivity activity = Robolectric.buildActivity(AllSongActivity.class).setup().get();
        idle();
        click(find(activity, SongPickerFragment.class, R.id.llMusic));
        cutAndBroadcast(activity, bundledSong());
        // The first row inserted into DeviceSongs holds the returned song's path, so the cut song
        // was added to MediaStore on the way back.
        assertEquals(MyApplication.getInstance().selectedSong.path, DeviceSongs.rows.get(0)[0]);
    }

    /** Online rows answer at once: a saved song's download button plays that file, play and download taps don't wait. */
    @Test
    public void onlineRowsPlayTheSavedSongAndAnswerAtOnce() throws Exception {
        ArrayList<SongItem> songs = new ArrayList<>();
        for (String title : new String[]{"Saved", "Fresh1", "Fresh2"}) {
            songs.add(onlineSong(title));
        }
        SplashActivity.groupByCategory(songs);
        // Only Saved gets a real file in musicDir, so its download button has something local to
        // play, while the other two must try to download.
        File saved = new File(MediaFileUtils.musicDir, "Saved.mp3");
        ffmpeg("-f", "lavfi", "-i", "sine=duration=7", saved.getPath());
        RecyclerView list = (RecyclerView) find(openPicker(1), SongFragment.class, R.id.Recyclerview_data);
        list.getChildAt(0).findViewById(R.id.lay).performClick();
        assertEquals(Uri.parse(saved.getPath()), shadowOf(SongFragment.mediaPlayer).getSourceUri());
        View play = ShadowDialog.getLatestDialog().findViewById(R.id.playpauese);
        // Two play taps must return within 1 s, and a play tap plus a download tap within 2 s, so
        // neither waits on playback or the network.
        long start = System.currentTimeMillis();
        play.performClick();
        play.performClick();
        assertTrue(System.currentTimeMillis() - start < 1000);
        start = System.currentTimeMillis();
        list.getChildAt(1).findViewById(R.id.main).performClick();
        list.getChildAt(2).findViewById(R.id.lay).performClick();
        assertTrue(System.currentTimeMillis() - start < 2000);
        waitFor(() -> { idle(); return ShadowToast.shownToastCount() == 2; }); // both downloads ended ("Can't download")
    }

    /** A cut that starts past the end of a short song writes no frames: the online and device tabs say so. */
    @Test
    public void reportsACutThatCannotBeMade() throws Exception {
        // A 1 s song, while the player reports 6 s: cutPastTheEnd puts the start thumb at 3 s,
        // past the real end.
        SplashActivity.groupByCategory(new ArrayList<>(List.of(onlineSong("Short"))));
        File song = new File(MediaFileUtils.musicDir, "Short.mp3");
        ffmpeg("-f", "lavfi", "-i", "sine=duration=1", song.getPath());
        click(find(openPicker(1), SongFragment.class, R.id.main));
        cutPastTheEnd();
        // Inserted without a duration, so this row's duration is null.
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, song.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        AllSongActivity device = openPicker(2);
        waitFor(() -> { idle(); return find(device, AudioSelectFragment.class, R.id.rl_main) != null; });
        click(find(device, AudioSelectFragment.class, R.id.rl_main));
        cutPastTheEnd();
    }

    /** The bundled songs page lists its five songs once when its view is made again. */
    @Test
    public void listsTheBundledSongsOnceWhenItsViewIsRemade() {
        FragmentManager manager = openPicker(0).getSupportFragmentManager();
        Fragment page = manager.getFragments().stream().filter(SongPickerFragment.class::isInstance).findFirst().get();
        // Detach then attach destroys and remakes the page's view on the same fragment; a list
        // that was kept and filled again would hold 10, so 5 shows it is filled once.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        assertEquals(5, ((GridView) page.getView().findViewById(R.id.gvSongList)).getCount());
    }

    /** The audio services end and report when the song can't be read: a failed trim says "fail"; the merge still stops. */
    @Test
    public void audioServicesEndWhenTheSongCannotBeRead() throws Exception {
        // Both paths name files that don't exist, so both services take their failure paths; one
        // intent serves both, as each reads the extras it needs.
        Intent intent = new Intent().putExtra("audioUri", "/sdcard/none.mp3").putExtra("videoUri", "/sdcard/none.mp4")
                .putExtra("startTime", "0").putExtra("endTime", "3000").putExtra("outputPath", preview().getPath() + ".out.mp3");
        Service cut = Robolectric.buildService(CutSongForPreview.class, intent).create().startCommand(0, 1).get();
        // isStoppedBySelf shows the service called stopSelf after the failure instead of staying
        // started.
        waitFor(() -> shadowOf(cut).isStoppedBySelf());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast the application sent must carry the status "fail".
        assertEquals("fail", sent.get(sent.size() - 1).getStringExtra("status"));
        Service merge = Robolectric.buildService(MergeAudio.class, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(merge).isStoppedBySelf());
    }

    public static SongItem onlineSong(String title) {
        // Deleting any earlier copy leaves the song not downloaded, and its audio points at a file
        // the local server doesn't serve, so a download fails.
        new File(MediaFileUtils.musicDir, title + ".mp3").delete();
        SongItem song = new SongItem();
        song.category = "Party";
        song.title = title;
        song.audio = "http://127.0.0.1:13030/files/music/none.mp3";
        return song;
    }

    /** Drags the start thumb to the middle of the 6 s the player reports and taps done: the cut is reported as failed. */
    public static void cutPastTheEnd() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        View bar = dialog.findViewById(R.id.seekbar_music);
        // Half the bar's width is 3 s of the 6 s that every player reports.
        drag(bar, 0, bar.getWidth() / 2);
        // Toasts are cleared first so that the awaited text can only come from this tap.
        ShadowToast.reset();
        click(dialog.findViewById(R.id.song_done));
        waitFor(() -> { idle(); return "Could not cut this song".equals(ShadowToast.getTextOfLatestToast()); });
    }

    /**
     * Runs the confirmed cut through CutSongForPreview, waits for its success flag, then requires
     * the preview file to last 3 s, within 0.2 s.
     */
    public void cutAndBroadcast(AllSongActivity activity, File song) throws Exception {
        startService(CutSongForPreview.class, confirmCut(activity, song));
        waitFor(() -> { idle(); return AddAudioVideoPrefs.getInstance(activity).getSuccessFlag() == 1; });
        assertEquals(3.0, seconds(preview()), 0.2);
    }

    /** Drags the thumbs to a quarter and three quarters of the song and taps done: the cut song goes on (VideoActivity or result). */
    public Intent confirmCut(AllSongActivity activity, File song) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        View bar = dialog.findViewById(R.id.seekbar_music);
        // Start thumb from 0 to a quarter, end thumb from the right edge to three quarters: on the
        // reported 6 s that is 1.5 s to 4.5 s, a 3 s cut.
        drag(bar, 0, bar.getWidth() / 4);
        drag(bar, bar.getWidth(), bar.getWidth() * 3 / 4);
        // Both are reset so the waits below can only see values set by this tap.
        MyApplication.getInstance().selectedSong = null;
        AddAudioVideoPrefs.getInstance(activity).setSuccessFlag(0);
        click(dialog.findViewById(R.id.song_done));
        waitFor(() -> MyApplication.getInstance().selectedSong != null && activity.isFinishing());
        assertEquals(3.0, seconds(new File(MyApplication.getInstance().selectedSong.path)), 0.2);
        // itemCount 1 means the picker goes on to VideoActivity; any other value returns the song
        // as a result with a data URI.
        if (MediaFileUtils.itemCount == 1) {
            assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } else {
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertNotNull(shadowOf(activity).getResultIntent().getData());
        }
        // The activity only queues the cut service; its intent is returned unrun so the caller can
        // start it, after checking that it names the chosen song.
        Intent cut = shadowOf(activity).getNextStartedService();
        assertEquals(song.getPath(), cut.getStringExtra("audioUri"));
        return cut;
    }

    public static File bundledSong() {
        return new File("/sdcard/Pic2Video/temp/filename.mp3");
    }

    public static File preview() {
        return new File(FirstActivity.savedPath, ".temp/AdToV1.mp3");
    }

    public static void startService(Class<? extends Service> service, Intent intent) {
        // Creates the service and delivers one start command, flags 0 and start id 1, at once on
        // the calling thread.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** ImageEditActivity's next opens the picker; the tab is chosen. */
    public AllSongActivity openPicker(int tab) {
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        edit.findViewById(R.id.toolbar_next).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(AllSongActivity.class.getName(), next.getComponent().getClassName());
        AllSongActivity activity = Robolectric.buildActivity(AllSongActivity.class, next).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        idle();
        return activity;
    }

    public static void drag(View view, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        // Down at fromX, one move and up at toX, all at the same time and y=1, make a single
        // press, drag and release in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 1, 0));
    }

    public static View find(AllSongActivity activity, Class<?> page, int id) {
        return find(activity.getSupportFragmentManager(), page, id);
    }

    /**
     * Depth first: an instance of page is searched only in its own view, any other fragment
     * through its child fragments; the first match wins and null means none. getView() is null
     * until a page's view is made, so call this after the tab has been idled.
     */
    public static View find(FragmentManager manager, Class<?> page, int id) {
        for (Fragment fragment : manager.getFragments()) {
            View view = page.isInstance(fragment) ? fragment.getView().findViewById(id) : find(fragment.getChildFragmentManager(), page, id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static void click(View view) {
        // Idling after the click runs whatever the click posted to the main looper.
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 1000 times at 20 ms, about 20 s, then asserts once more so a timeout fails
        // the test rather than returning quietly.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    public static double seconds(File file) throws Exception {
        // Reads the duration ffprobe prints as one bare number of seconds; empty output for an
        // unreadable file makes parseDouble throw.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).start();
        return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
    }

    public static void ffmpeg(String... args) throws Exception {
        // Prepends quiet and overwrite flags, makes the folder named by the last argument, which
        // must be the output path, and fails the test unless ffmpeg exits with 0.
        ArrayList<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(args));
        new File(args[args.length - 1]).getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).start().waitFor());
    }
}
