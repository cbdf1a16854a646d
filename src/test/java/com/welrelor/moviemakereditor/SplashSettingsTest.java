/*
 * Checks how SplashActivity loads its remote settings and the song catalogue into static fields,
 * with LocalServers as the backend. The first test runs the real fetch: the settings arrive
 * through the main looper, then the catalogue comes back later and is split into categoryItems,
 * one entry per category, and allData, every song in order. The other tests cover failure: an HTTP
 * error fed straight to SplashResponseCallback must leave categoryItems null, and with the
 * "remote.config" property cleared the fetch fails while the app still reaches home. categoryItems
 * is static, so tests reset it to null first and an earlier value can't pass the check.
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.audio.select.SongItem;
import app.export.SplashResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class SplashSettingsTest {

    /**
     * Maps each song to its category or its title so that a whole ordered list can be compared in
     * one assert.
     */
    private static List<String> values(List<SongItem> songs, boolean categories) {
        List<String> list = new ArrayList<>();
        for (SongItem song : songs) {
            list.add(categories ? song.category : song.title);
        }
        return list;
    }

    @Test
    public void fetchesSettingsThenLoadsAndGroupsTheServedCatalogue() throws Exception {
        LocalServers.start();
        SplashActivity.categoryItems = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fetch Succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(LocalServers.MUSIC_URL, SplashActivity.baseMusicUrl);
        assertEquals(LocalServers.THEME_URL, SplashActivity.baseLyricalUrl);
        assertEquals(LocalServers.THEME_URL + "token", SplashActivity.lyricalTokenUrl);

        // Polls at most 100 times at 100 ms, about 10 s in all, and stops as soon as categoryItems
        // is set.
        for (int i = 0; i < 100 && SplashActivity.categoryItems == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle(); // Retrofit answers on the main thread, as on a device
        }
        assertNotNull(SplashActivity.categoryItems);
        assertEquals(List.of("Trending", "Love", "Party"), values(SplashActivity.categoryItems, true));
        assertEquals(List.of("Evening", "Sunrise", "Moonlight", "Heartbeat", "Dance"), values(SplashActivity.allData, false));
        assertEquals(LocalServers.MUSIC_URL + "files/music/evening.mp3", SplashActivity.allData.get(0).audio);
    }

    @Test
    public void anHttpErrorLeavesTheCatalogueUnloaded() {
        SplashActivity.categoryItems = null;
        new SplashResponseCallback(null).onResponse(null, Response.error(503, ResponseBody.create(null, "busy")));
        assertNull(SplashActivity.categoryItems);
    }

    @Test
    public void withoutSettingsItSaysFetchFailedAndStillReachesHome() {
        // clearProperty returns the earlier value, which the finally block puts back so that later
        // tests still find the settings.
        String settings = System.clearProperty("remote.config");
        try {
            assertNotNull(SplashActivityTest.startToHome());
            assertTrue(ShadowToast.showedToast("Fetch Failed"));
        } finally {
            System.setProperty("remote.config", settings);
        }
    }
}
