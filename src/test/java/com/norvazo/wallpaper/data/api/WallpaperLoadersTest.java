/*
 * Runs each loader end to end against the in-process test server, using small listeners that turn
 * every delivery into one string in a shared list. Results only arrive once the main looper is
 * idled, so awaitDelivered alternates idling and sleeping until the expected count is reached. The
 * error test runs all four loaders twice: once against a failing server, once against a stopped
 * one.
 */
package com.norvazo.wallpaper.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.api.loader.CategoriesCallback;
import com.norvazo.wallpaper.data.api.loader.WallpaperLoader;
import com.norvazo.wallpaper.data.api.loader.WallpapersCallback;
import com.norvazo.wallpaper.data.models.best.BestWallPapers;
import com.norvazo.wallpaper.data.models.categories.Categories;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;
import com.norvazo.wallpaper.data.remote.best.BestListener;
import com.norvazo.wallpaper.data.remote.best.BestLoader;
import com.norvazo.wallpaper.data.remote.category.CategoryListener;
import com.norvazo.wallpaper.data.remote.category.CategoryLoader;
import com.norvazo.wallpaper.server.WallpaperServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's loaders against the server stand-in, started in-process. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperLoadersTest {
    /**
     * Shared by all the listener classes below. Each delivery appends one string, so the size
     * counts deliveries and the contents make the assertions readable.
     */
    private final List<String> delivered = new ArrayList<>();
    private Context context;
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = WallpaperServer.shared();
        // Opened after shared(), as the error test reopens it after changing BASE_URL_PROPERTY, so
        // DataManager is set up with the server's current base URL.
        DataManager.getInstance().open(context);
    }

    @After
    public void tearDown() throws Exception {
        WallpaperServer.shared();
        DataManager.getInstance().open(context);
    }

    @Test
    public void bestListReachesBestListener() {
        new BestLoader(new Best()).loadBestWallpapers();
        awaitDelivered(1);
        // Best formats its delivery as the key, the list size and the first thumbnail. Here that
        // is KEY_BEST, 102 entries, and getBaseUrl() joined with thumb/101.png.
        assertEquals("best KEY_BEST 102 " + server.getBaseUrl() + "thumb/101.png", delivered.get(0));
    }

    @Test
    public void categoriesReachCallbackAndAreCached() {
        new WallpaperLoader(new CategoriesList()).loadCategories(context);
        awaitDelivered(1);
        assertEquals("categories 8 Nature", delivered.get(0));
        // Besides the callback, the raw answer is expected in the settings store's category cache;
        // this is checked by the quoted name of a category other than the first.
        assertTrue(DataManager.getInstance().getSettingsStore().getCategoryDataCache().contains("\"Sports\""));
    }

    @Test
    public void secondPageOfCategoryReachesWallpapersCallback() {
        new WallpaperLoader(new CategoryPage()).loadCategoryWallpapers(context, "1", "2");
        awaitDelivered(1);
        // Expects exactly ten ids, 111 through 120, in the order the server sends them.
        assertEquals("wallpapers [111, 112, 113, 114, 115, 116, 117, 118, 119, 120]", delivered.get(0));
    }

    @Test
    public void searchReachesCategoryListenerWithItsText() {
        new CategoryLoader(new Search()).loadWallpapers(context, "sea", "1");
        awaitDelivered(1);
        // The request key comes back as the search text, so a listener can tell answers to
        // different searches apart.
        assertEquals("search sea [103, 111]", delivered.get(0));
    }

    @Test
    public void serverErrorsReachEachErrorMethod() throws Exception {
        server.setFailing(true);
        loadAllAndExpectErrors();

        // A server created and stopped at once gives a base URL that nothing answers on, so this
        // round covers failed connections rather than error replies.
        WallpaperServer stopped = new WallpaperServer(0);
        stopped.stop();
        System.setProperty(WallpaperServer.BASE_URL_PROPERTY, stopped.getBaseUrl());
        DataManager.getInstance().open(context);
        loadAllAndExpectErrors();
    }

    private void loadAllAndExpectErrors() {
        delivered.clear();
        new BestLoader(new Best()).loadBestWallpapers();
        new WallpaperLoader(new CategoriesList()).loadCategories(context);
        new WallpaperLoader(new CategoryPage()).loadCategoryWallpapers(context, "1", "1");
        new CategoryLoader(new Search()).loadWallpapers(context, "sea", "1");
        awaitDelivered(4);
        // Sorting removes any dependence on which of the four concurrent requests answers first.
        delivered.sort(null);
        assertEquals("[best error, categories error, search error, wallpapers error]", delivered.toString());
    }

    private void awaitDelivered(int count) {
        // At most 500 rounds of an idle plus a 20 ms sleep, about ten seconds, stopping once
        // enough strings have arrived.
        for (int i = 0; i < 500 && delivered.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Requires the exact count, so surplus deliveries already present fail here, with the list
        // as the message.
        assertEquals(delivered.toString(), count, delivered.size());
    }

    private static List<String> ids(Wallpapers wallpapers) {
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers.getListWallpaper()) {
            ids.add(wallpaper.getId());
        }
        return ids;
    }

    private class Best implements BestListener {
        @Override
        public void deliverBestWallpapers(String requestKey, BestWallPapers best) {
            delivered.add("best " + requestKey + " " + best.getListBestWallPaper().size() + " "
                    + best.getListBestWallPaper().get(0).getThumbnail());
        }

        @Override
        public void deliverWallpapers(String requestKey, Wallpapers wallpapers) {
            // A plain wallpaper delivery gets its own string, so if one comes instead of the best
            // list, the assertion shows the mix-up.
            delivered.add("best wallpapers");
        }

        @Override
        public void deliverError(String requestKey, String description) {
            delivered.add("best error");
        }
    }

    private class CategoriesList implements CategoriesCallback {
        @Override
        public void onCategories(Categories categories) {
            delivered.add("categories " + categories.getListCategory().size() + " "
                    + categories.getListCategory().get(0).getName());
        }

        @Override
        public void onCategoriesError(String error) {
            delivered.add("categories error");
        }
    }

    private class CategoryPage implements WallpapersCallback {
        @Override
        public void onWallpapers(Wallpapers wallpapers) {
            delivered.add("wallpapers " + ids(wallpapers));
        }

        @Override
        public void onWallpapersError(String error) {
            delivered.add("wallpapers error");
        }
    }

    private class Search implements CategoryListener {
        @Override
        public void deliverWallpapers(String requestKey, Wallpapers wallpapers) {
            delivered.add("search " + requestKey + " " + ids(wallpapers));
        }

        @Override
        public void deliverError(String requestKey) {
            delivered.add("search error");
        }
    }
}
