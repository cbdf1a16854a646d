/*
 * Robolectric tests that run the home, category and search theme screens against local HTTP
 * servers. The before-each step points SplashActivity's static URLs at those servers, so every
 * activity built later talks to them. Helpers pump the main looper until a condition holds, reach
 * views inside laid-out RecyclerView rows, and take the next started intent to build its target
 * screen. listServer swaps in a scripted server that records which page each list request asked
 * for, to check retries and failure paths. Shared statics such as VideoHomeActivity.vs_data and
 * MediaFileUtils.selectedItems are read through the activities and helpers.
 */
package com.welrelor.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapterFilter;
import app.export.MediaFileUtils;
import app.home.CategoryCallback;

import com.sun.net.httpserver.HttpServer;

import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
import retrofit2.Response;

import stubs.server.LocalServers;

/** J12-J14 against the local theme server (stubs/server: 3 categories, 5 themes, 4 a page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h420dp") // a screen where the home's second row of themes starts below the fold
public class ThemeHomeTest {

    /**
     * The static URLs must be set before any buildActivity call, because the screens use them when
     * they start their requests.
     */
    @Before
    public void pointAtLocalServer() throws Exception {
        LocalServers.start();
        // MediaInfo(100, 0) gives every media source a 100 ms duration and no preparation delay,
        // so players such as the tap sound can be created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // what SplashActivity sets from the remote settings
        SplashActivity.baseLyricalUrl = LocalServers.THEME_URL;
        SplashActivity.lyricalTokenUrl = LocalServers.THEME_URL + "token";
        SplashActivity.baseMusicUrl = LocalServers.MUSIC_URL;
    }

    /**
     * Polls up to 500 rounds. Each round idles the main looper, so that posted network callbacks
     * run, and then sleeps 20 ms, giving about ten seconds. The final assert fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static View item(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the position must
        // be visible after this idle or the call below throws.
        shadowOf(Looper.getMainLooper()).idle(); // lays the list out
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the same intent passes its extras (such as the category id) to the new
        // screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static VideoHomeActivity loadedHome() throws InterruptedException {
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class).setup().get();
        // Waits for both the category adapter and the first theme page before any test looks at
        // them.
        waitFor(() -> home.mTabThemeAdapter != null && home.videoThemeAdapter.getItemCount() > 0);
        return home;
    }

    @Test
    public void homeGetsTokenCategoriesTrendingFirstAndPagesThemes() throws Exception {
        VideoHomeActivity home = loadedHome();
        assertNotNull(home.vs_token);
        List<String> categories = new ArrayList<>();
        for (VideoData category : home.categories) categories.add(category.getCategory());
        // The server's three categories come after a Trending entry with id 0, giving the four
        // tabs checked next.
        assertEquals(List.of("Trending", "Birthday", "Love", "Festival"), categories);
        assertEquals(0, (int) home.categories.get(0).getId());
        assertEquals(4, home.mTabView.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, home.PleasewaitLayout.getVisibility());
        // The server hands out 4 themes a page. The second page, holding the fifth theme, is only
        // requested once the scroll below reaches it.
        shadowOf(Looper.getMainLooper()).idle(); // laid out: the first page stays alone until the list is scrolled
        assertEquals(4, home.videoThemeAdapter.getItemCount());
        home.mRecyclerViewVideo.scrollBy(0, 5000);
        waitFor(() -> home.videoThemeAdapter.getItemCount() == 5);
        assertTrue(home.isLastPage);
        assertEquals(5, VideoHomeActivity.vs_data.size());
        // the music catalogue was preloaded and kept for offline use
        waitFor(() -> MediaFileUtils.selectedItems.size() == 5);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getString("MusicList", "").contains("Sunrise"));
    }

    @Test
    public void categoryOpensItsThemes() throws Exception {
        VideoHomeActivity home = loadedHome();
        // Tab position 2 is "Love" in the order Trending, Birthday, Love, Festival, so the screen
        // opens with id 2.
        item(home.mTabView, 2, R.id.linLanguageParent).performClick();
        VideoAllActivityActivity love = open(home, VideoAllActivityActivity.class);
        assertEquals(2, love.categoryId);
        assertEquals("Love", ((TextView) love.findViewById(R.id.tvToolbarTitle)).getText().toString());
        waitFor(() -> love.adapter.getItemCount() > 0);
        assertEquals(2, love.adapter.getItemCount());
        for (VideoData theme : love.adapter.videos) assertEquals("Love", theme.getCategory());
        // Both Love themes fit in one page of 4, so the first reply already marks the last page.
        assertTrue(love.lastPageReached);
    }

    @Test
    public void searchFiltersCategoriesFindsThemesAndOpensOne() throws Exception {
        VideoHomeActivity home = loadedHome();
        home.findViewById(R.id.iv_search).performClick();
        VideoSearchThemeActivity search = open(home, VideoSearchThemeActivity.class);
        assertEquals(4, search.categoryAdapter.getItemCount());
        // performFiltering is protected, so reflection reaches it. Calling it alone computes
        // results without publishing them, and the adapters must still show all 4 items.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        RecyclerView.Adapter<?>[] lists = {home.mTabThemeAdapter, search.categoryAdapter, search.topCategoryAdapter};
        Filter[] filters = {home.mTabThemeAdapter.getFilter(), search.categoryAdapter.getFilter(),
                new CategoryAdapterFilter(search.topCategoryAdapter)};
        for (int i = 0; i < lists.length; i++) {
            filtering.invoke(filters[i], "lo"); // off the UI thread: the shown list stays until published
            assertEquals(4, lists[i].getItemCount());
        }

        ((EditText) search.findViewById(R.id.et_search)).setText("lo");
        waitFor(() -> search.topCategoryAdapter.getItemCount() == 1);
        assertEquals("Love", search.topCategoryAdapter.visibleItems.get(0).getCategory());
        // only the loaded page is searched: "Love Letter" is on page 2
        assertEquals(1, search.searchResults.size());
        assertEquals("Love Story", search.searchResults.get(0).getName());
        assertEquals(View.VISIBLE, search.searchRecyclerView.getVisibility());
        assertEquals(View.GONE, search.categoryRecyclerView.getVisibility());

        // a top category opens with its own id
        item(search.topCategoryRecyclerView, 0, R.id.iv_theme_image).performClick();
        Intent category = shadowOf(search).getNextStartedActivity();
        // Default 1 differs from Love's id 2, so the assert proves the extra was set.
        assertEquals(2, category.getIntExtra("id", 1));

        item(search.searchRecyclerView, 0, R.id.linLanguageParent).performClick();
        VideoAllActivityAfterSearchActivity result = open(search, VideoAllActivityAfterSearchActivity.class);
        assertEquals(1, result.adapter.getItemCount());
        assertEquals("Love Story", ((TextView) result.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals("Love Story", ((TextView) item(result.recyclerView, 0, R.id.tv_theme_name)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("zzz"); // no match: the list is told its rows went
        // A pending adapter update shows a change notification was queued for the next layout.
        assertTrue(search.searchRecyclerView.hasPendingAdapterUpdates());
    }

    /** A theme server whose videostatusmaker gives the next of `replies` ("401": that status) and notes each page asked. */
    static HttpServer listServer(List<String> pages, String... replies) throws Exception {
        // Port 0 lets the system pick a free port, read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean list = exchange.getRequestURI().getPath().endsWith("videostatusmaker");
            if (list) pages.add(exchange.getRequestHeaders().getFirst("currentpage"));
            // pages already holds this request, so the n-th list request gets replies[n-1], and
            // the last reply repeats after the script runs out. With three replies, requests 1, 2
            // and 3 get "401", "{}" and the empty page. Other paths get an empty Data list.
            String reply = list ? replies[Math.min(pages.size(), replies.length) - 1] : "{\"Data\":[]}";
            // The content length is the character count, which equals the byte count for these
            // ASCII replies.
            exchange.sendResponseHeaders(reply.equals("401") ? 401 : 200, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
        // Only the list base URL moves here; the token URL set before each test still points at
        // LocalServers.
        SplashActivity.baseLyricalUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    @Test
    public void anExpiredTokenOrAReplyWithoutCountAsksTheSamePageAgainAndAnEmptyPageEndsTheWait() throws Exception {
        List<String> pages = new CopyOnWriteArrayList<>();
        HttpServer server = listServer(pages, "401", "{}", "{\"Data\":[],\"Total Records\":0,\"Total Pages\":0,\"Records/Page\":4}");
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class).setup().get();
        waitFor(() -> home.NoDataFound.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, home.PleasewaitLayout.getVisibility());
        // All three requests ask for page "1": the 401 and the reply without a count each led to
        // the same page being asked again. The empty page then shows NoDataFound.
        assertEquals(List.of("1", "1", "1"), pages);
        // Clearing pages also restarts the reply script, because listServer picks its reply by
        // pages.size().
        pages.clear();
        VideoAllActivityActivity category = Robolectric.buildActivity(VideoAllActivityActivity.class).setup().get();
        waitFor(() -> category.pleaseWaitLayout.getVisibility() == View.INVISIBLE);
        assertEquals(List.of("1", "1", "1"), pages);
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    @Test
    public void aFailedTokenOrListRequestEndsTheWait() throws Exception {
        String[][] tokenAndListUrls = {{LocalServers.THEME_URL + "none", LocalServers.THEME_URL},
                {LocalServers.THEME_URL + "token", "http://127.0.0.1:1/"}}; // no token; nothing listens
        for (String[] urls : tokenAndListUrls) {
            SplashActivity.lyricalTokenUrl = urls[0];
            SplashActivity.baseLyricalUrl = urls[1];
            VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class).setup().get();
            VideoAllActivityActivity category = Robolectric.buildActivity(VideoAllActivityActivity.class).setup().get();
            waitFor(() -> home.NoDataFound.getVisibility() == View.VISIBLE
                    && category.noDataLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, home.PleasewaitLayout.getVisibility());
            assertEquals(View.INVISIBLE, category.pleaseWaitLayout.getVisibility());
            assertFalse(home.loading || category.loading);
            // The sum checks both page counters in one assert.
            assertEquals(0, home.pageNum + category.currentPage);
        }
    }

    @Test
    public void withoutNetworkTheNoInternetDialogShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<VideoHomeActivity> controller = Robolectric.buildActivity(VideoHomeActivity.class).setup();
        VideoHomeActivity home = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the dialog on screen is the instance the activity keeps in dialogObj.
        assertTrue(dialog == home.dialogObj && dialog.isShowing());
        assertEquals(View.VISIBLE, home.PleasewaitLayout.getVisibility());
        dialog.findViewById(R.id.tvDialogSubmit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, home.videoThemeAdapter.getItemCount());
        // categories answered with an error status
        new CategoryCallback(home).onResponse(null, Response.error(401, ResponseBody.create(null, "")));
        assertEquals(View.VISIBLE, home.NoDataFound.getVisibility());
        controller.destroy();
        // Destroying the activity leaves the tap sound's player in its END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(home.tapSound).getState());
    }
}
