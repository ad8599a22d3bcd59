/*
 * Tests WallpaperUtils.convertBestWallpapers. Each best entry becomes a wallpaper whose id is its
 * position and whose thumbnail serves as both thumbnail and image url, at 540 by 960. The list
 * comes back in shuffled order, and its Gson JSON is saved as the trending cache in the settings
 * store. An empty best list gives an empty result and leaves the earlier cache as it was. setUp
 * opens DataManager so that the settings store is available.
 */
package com.norvazo.wallpaper.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.best.BestWallPaper;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.data.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The best list turned into wallpapers for the trending tab. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperUtilsTest {
    private AppPreferences settings;

    @Before
    public void setUp() {
        DataManager.getInstance().open(RuntimeEnvironment.getApplication());
        settings = DataManager.getInstance().getSettingsStore();
    }

    @Test
    public void bestListBecomesShuffledWallpapersCachedAsTrending() {
        List<BestWallPaper> best = bestList(30);

        // The same input is converted twice in this test, so the order each call returns can be
        // compared.
        List<Wallpaper> wallpapers = WallpaperUtils.convertBestWallpapers(best);

        // Thirty entries go in and thirty come out, with none dropped or added.
        assertEquals(30, wallpapers.size());
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers) {
            ids.add(wallpaper.getId());
            // Each keeps the thumbnail of its own position, as thumbnail and image.
            assertEquals("http://127.0.0.1/thumb/" + wallpaper.getId() + ".png", wallpaper.getUrl_thumb());
            assertEquals(wallpaper.getUrl_thumb(), wallpaper.getUrl_image());
            assertEquals(540, wallpaper.getWidth());
            assertEquals(960, wallpaper.getHeight());
        }
        // Every position once: ids 0..29.
        Set<String> expected = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            expected.add(String.valueOf(i));
        }
        // Comparing as sets checks that each position 0..29 appears once, whatever the order.
        assertEquals(expected, new HashSet<>(ids));
        // The cache holds the list in the order returned.
        assertEquals(new Gson().toJson(wallpapers), settings.getTrendingDataCache());
        // Shuffled: a second run gives another order (30! orders make a repeat negligible).
        assertNotEquals(ids.toString(), idsOf(WallpaperUtils.convertBestWallpapers(best)));
    }

    @Test
    public void aBestListShorterThanTwentyEightIsShuffledWhole() {
        // All ten entries come through, and the cache matches the returned list in order.
        List<Wallpaper> wallpapers = WallpaperUtils.convertBestWallpapers(bestList(10));

        assertEquals(10, wallpapers.size());
        assertEquals(new Gson().toJson(wallpapers), settings.getTrendingDataCache());
    }

    @Test
    public void emptyBestListKeepsTheCachedTrendingList() {
        // A cache value written beforehand lets the test see whether an empty input overwrites it.
        settings.setTrendingDataCache("[{\"id\":\"7\"}]");

        assertTrue(WallpaperUtils.convertBestWallpapers(new ArrayList<>()).isEmpty());
        // The earlier cache is still there, byte for byte.
        assertEquals("[{\"id\":\"7\"}]", settings.getTrendingDataCache());
    }

    /** A best list of n entries, entry i with thumbnail i. */
    private static List<BestWallPaper> bestList(int n) {
        List<BestWallPaper> best = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Gson fills only the thumbnail field. Entry i gets the url ending in "thumb/i.png",
            // which the test above matches against id i.
            best.add(new Gson().fromJson("{\"thumbnail\":\"http://127.0.0.1/thumb/" + i + ".png\"}", BestWallPaper.class));
        }
        return best;
    }

    private static String idsOf(List<Wallpaper> wallpapers) {
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers) {
            ids.add(wallpaper.getId());
        }
        // The ids are turned into one string through List.toString, so two orders can be compared
        // as plain strings.
        return ids.toString();
    }
}
