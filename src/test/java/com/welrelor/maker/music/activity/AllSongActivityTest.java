/*
 * Exercises the music picker's three pages under Robolectric: bundled songs, an online catalogue
 * served by a local stub server, and device files served by the AudioStore provider. Each test
 * opens the picker with a video length in seconds and chooses a song. It then checks that the cut
 * dialog's window is as long as the video and what Done returns. setUp makes every MediaPlayer
 * source report one minute and resets the static MediaFileUtils.selectedItems, which the online
 * page lists. waitFor and the looper idles let work posted from background threads reach the views
 * before each assertion.
 */
package com.welrelor.maker.music.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.export.MediaFileUtils;
import app.music.dialog.CutAudioDialog;
import app.music.fragment.DefaultMusicFragment;
import app.music.fragment.OnlineMusicFragment;
import app.music.loader.MusicLoadTask;
import app.music.model.SongItem;
import app.music.storage.MusicFiles;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class AllSongActivityTest {
    /**
     * 60 000 ms is why the dialog's total length reads "01:00".
     */
    private static final int SONG_MS = 60_000;

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer plays nothing: every source is a one-minute song
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        // The list is static, so it is cleared here to keep a song set by one test from appearing
        // in another.
        MediaFileUtils.selectedItems = new ArrayList<>();
    }

    /** Opens the picker as VideoMakerActivity does, with the video's length in seconds. */
    private static AllSongActivity open(int videoSecond) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllSongActivity.class)
                .putExtra("videoSecond", videoSecond);
        AllSongActivity activity = Robolectric.buildActivity(AllSongActivity.class, intent).setup().get();
        // Idling lets the pages and the bundled list finish their posted setup before the caller
        // looks at the views.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so
     * results posted from background threads are delivered. The final assert turns a timeout into
     * a failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static CutAudioDialog cutDialog(AllSongActivity activity) {
        // The dialog is found by the tag the activity shows it under. The result is null until a
        // song has been chosen.
        return (CutAudioDialog) activity.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment");
    }

    private static void touch(View view, int action, float x) {
        // The event is built with downTime 0 and no meta state. It is aimed at the view's vertical
        // middle, so only x decides where the touch lands.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    private static void search(AllSongActivity activity, String text) {
        // The search button is clicked first to reveal the field. setText then triggers the list's
        // filtering.
        activity.findViewById(R.id.serch).performClick();
        ((EditText) activity.findViewById(R.id.edit_serch)).setText(text);
    }

    @Test
    public void bundledSongOpensTheRangeAsLongAsTheVideoAndDoneReturnsPathAndStart() {
        AllSongActivity activity = open(20);
        // the ads answer "no fill": their block goes away
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_facebook_native_banner).getVisibility());
        GridView songs = activity.findViewById(R.id.gvSongList);
        // Four bundled songs are listed.
        assertEquals(4, songs.getChildCount());
        View second = songs.getChildAt(1);
        assertEquals("Music 2", ((TextView) second.findViewById(R.id.tvMusicName)).getText().toString());

        second.findViewById(R.id.llMusic).performClick();
        shadowOf(getMainLooper()).idle();
        CutAudioDialog dialog = cutDialog(activity);
        assertEquals("filename.mp3", dialog.titleView.getText().toString());
        // 01:00 is the song length from SONG_MS. The window runs 00:00 to 00:20 because the video
        // is 20 s.
        assertEquals("01:00", dialog.endTimeView.getText().toString());
        assertEquals("00:00", dialog.startTextView.getText().toString());
        assertEquals("00:20", dialog.endTextView.getText().toString());
        assertTrue(AllSongActivity.mediaPlayer.isPlaying());

        // drag the window to the middle of the song: it keeps the video's length
        CrystalRangeSeekbar range = dialog.rangeSeekbar;
        // Dragging from the left edge to the middle moves the window's start to 30 s of the 60 s
        // song. The 20 s width is kept, so the end becomes 50 s.
        touch(range, MotionEvent.ACTION_DOWN, 0);
        touch(range, MotionEvent.ACTION_MOVE, range.getWidth() / 2f);
        touch(range, MotionEvent.ACTION_UP, range.getWidth() / 2f);
        assertEquals("00:30", dialog.startTextView.getText().toString());
        assertEquals("00:50", dialog.endTextView.getText().toString());
        shadowOf(getMainLooper()).idle();
        // Playback seeks to the new window start, 30 000 ms.
        assertEquals(30_000, AllSongActivity.mediaPlayer.getCurrentPosition());

        dialog.doneButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // savePath points at a temporary copy of the bundled song. startTime is the window start
        // in whole seconds, sent as text.
        assertEquals("/sdcard/SlideShow/temp/filename.mp3", result.getStringExtra("savePath"));
        assertEquals("30", result.getStringExtra("startTime"));
    }

    /** Rotation recreates the picker: the pages come back with the video's length, the catalogue's "loaded" broadcast reaches
     *  only the live online page, and the default page, detached and attached again, lists its four songs once. */
    @Test
    public void recreatedPickerKeepsItsPagesAndListsTheDefaultSongsOnce() {
        SongItem evening = new SongItem();
        // The chained assignment sets all four numeric fields to 1.
        evening.id = evening.indexNumber = evening.like = evening.views = 1;
        evening.category = "Trending";
        evening.title = "Evening";
        // The online catalogue holds this one Trending song before the picker opens.
        MediaFileUtils.selectedItems = new ArrayList<>(List.of(evening));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllSongActivity.class).putExtra("videoSecond", 20);
        ActivityController<AllSongActivity> controller = Robolectric.buildActivity(AllSongActivity.class, intent).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // rotation would.
        AllSongActivity activity = controller.recreate().get();
        // The broadcast is sent after recreation, so it checks that the new online page receives
        // it.
        activity.sendBroadcast(new Intent("origin.video.status.maker.MUSIC_LOADED").putExtra("IsLoaded", true));
        shadowOf(getMainLooper()).idle();
        RecyclerView online = activity.findViewById(R.id.rv_online_music);
        assertEquals("Evening", ((TextView) online.getChildAt(0).findViewById(R.id.tv_musicname)).getText().toString());

        FragmentManager pages = activity.getSupportFragmentManager();
        Fragment page = pages.getFragments().stream().filter(f -> f instanceof DefaultMusicFragment).findFirst().get();
        // Detaching then attaching destroys and rebuilds the page's view. commitNow runs each
        // change immediately rather than on the looper.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        shadowOf(getMainLooper()).idle();
        GridView songs = page.getView().findViewById(R.id.gvSongList);
        // Four, not eight: rebuilding the view does not add the default songs a second time.
        assertEquals(4, songs.getCount());
        songs.getChildAt(1).findViewById(R.id.llMusic).performClick();
        shadowOf(getMainLooper()).idle();
        // A 00:20 window after rotation shows the 20 s video length survived recreation.
        assertEquals("00:20", cutDialog(activity).endTextView.getText().toString());
    }

    @Test
    public void onlineTabListsTheCatalogueByCategoryAndDownloadsTheChosenSong() throws Exception {
        // The stub server is started and the online base URL pointed at it, so the catalogue and
        // song are fetched locally.
        LocalServers.start();
        SplashActivity.baseMusicUrl = LocalServers.MUSIC_URL;
        AllSongActivity activity = open(5);
        ViewPager tabs = activity.findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        // the catalogue preload of the theme home; its "loaded" broadcast fills the open tab
        new MusicLoadTask(activity).execute();
        // The online page's views may not exist yet, so the view itself is checked for null before
        // its children.
        waitFor(() -> activity.findViewById(R.id.rv_online_music) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_online_music)).getChildCount() > 0);
        ViewPager categories = activity.findViewById(R.id.mViewPager);
        // The catalogue holds three categories, and Trending comes first.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Trending", categories.getAdapter().getPageTitle(0));
        RecyclerView trending = activity.findViewById(R.id.rv_online_music);
        assertEquals(2, trending.getChildCount());
        assertEquals("Evening", ((TextView) trending.getChildAt(0).findViewById(R.id.tv_musicname)).getText().toString());

        // "SUN" finds "Sunrise", so the search ignores case.
        search(activity, "SUN");
        waitFor(() -> trending.getChildCount() == 1);
        assertEquals("Sunrise", ((TextView) trending.getChildAt(0).findViewById(R.id.tv_musicname)).getText().toString());

        // no network: the song is not fetched
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The current network is kept so it can be restored. A null active network makes the
        // device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        trending.getChildAt(0).findViewById(R.id.main).performClick();
        // Offline, tapping a song shows a dialog instead of downloading. Submitting it leaves no
        // file behind.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSubmit).performClick();
        File song = new File(MusicFiles.musicDir, "Sunrise.mp3");
        assertFalse(song.exists());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        trending.getChildAt(0).findViewById(R.id.main).performClick();
        // The cut dialog appears only after the download has finished, so waiting for it also
        // waits for the file.
        waitFor(() -> cutDialog(activity) != null);
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("100%", ((OnlineMusicFragment.OnlineMusicAdapter) trending.getAdapter()).fragment.downloadProgressText.getText().toString());
        // The saved file must match the stub server's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/music/sunrise.mp3")), Files.readAllBytes(song.toPath()));
        assertEquals("Sunrise.mp3", cutDialog(activity).titleView.getText().toString());
        // The window is 00:05 because this picker was opened for a 5 s video.
        assertEquals("00:05", cutDialog(activity).endTextView.getText().toString());

        cutDialog(activity).doneButton.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(song.getAbsolutePath(), result.getStringExtra("savePath"));
        // The window was never moved, so the start time is "0".
        assertEquals("0", result.getStringExtra("startTime"));
    }

    /** The device's MediaStore: the rows its audio table holds. */
    public static class AudioStore extends ContentProvider {
        /**
         * Set by the test before registration. Every query gets this same cursor, whatever its
         * filter.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void offlineTabListsDeviceMp3sAsLongAsTheVideoAndSearchFiltersThem() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // Only a path and a duration in milliseconds are given per row.
        AudioStore.rows = new MatrixCursor(new String[]{"_data", "duration"});
        // Of these four rows only Long Walk.mp3 (40 s) and Road Trip.MP3 (20 s) are expected in
        // the list. Short.mp3 is under the 20 s video, and Voice.m4a is not an mp3.
        for (String[] row : new String[][]{{"Long Walk.mp3", "40000"}, {"Short.mp3", "10000"}, {"Voice.m4a", "90000"},
                {"Road Trip.MP3", "20000"}}) {
            File file = new File(music, row[0]);
            // Each file is a copy of the same raw resource. The listing therefore depends only on
            // each row's name and duration column.
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw._1)) {
                Files.copy(in, file.toPath());
            }
            AudioStore.rows.addRow(new Object[]{file.getAbsolutePath(), row[1]});
        }
        // "media" is the MediaStore authority, so the picker's audio queries land on AudioStore.
        Robolectric.setupContentProvider(AudioStore.class, "media");

        AllSongActivity activity = open(20);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> activity.findViewById(R.id.gridview) != null
                && ((RecyclerView) activity.findViewById(R.id.gridview)).getChildCount() > 0);
        RecyclerView list = activity.findViewById(R.id.gridview);
        assertEquals(2, list.getChildCount());
        assertEquals("Long Walk.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_musicname)).getText().toString());
        assertEquals("Road Trip.MP3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_musicname)).getText().toString());

        search(activity, "road");
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.rl_main).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("00:20", cutDialog(activity).endTextView.getText().toString());
        // Choosing a device file sets savePath to that file's own absolute path.
        assertEquals(new File(music, "Road Trip.MP3").getAbsolutePath(), activity.savePath);
    }
}
