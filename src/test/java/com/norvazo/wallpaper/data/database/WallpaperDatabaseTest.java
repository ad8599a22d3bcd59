/*
 * Tests the favorite and auto change storage behind DataManager's dao under Robolectric. setUp
 * opens the DataManager with the application before each test and takes its dao from it. The load
 * calls report through an Observer, so the helpers keep the emitted list in an AtomicReference and
 * pump the main looper until it arrives. A favorite removal is not visible at once, so the test
 * polls until it shows. Auto change rows are read back filtered by the random mode flag held in
 * the settings store.
 */
package com.norvazo.wallpaper.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.Favorite;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDatabaseTest {
    private Context context;
    private WallpaperDatabase database;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Opening must come before getDao, because the dao is taken from the opened instance.
        DataManager.getInstance().open(context);
        database = DataManager.getInstance().getDao();
    }

    @Test
    public void favoritesAreAddedListedFoundCountedAndRemoved() throws Exception {
        database.addFavorite(wallpaper("7", null));
        // The 2 ms pause gives the two favorites different times of addition. The page below
        // expects "7" before "3", which is the order they were added and not the order of their
        // ids.
        Thread.sleep(2);
        database.addFavorite(wallpaper("3", null));

        List<Favorite> page = loadFavoritePage(0, 20);
        assertEquals("7", page.get(0).getWallpaper_id());
        assertEquals("3", page.get(1).getWallpaper_id());
        // With two favorites, page 1 of size 1 holds exactly the second one.
        assertEquals(1, loadFavoritePage(1, 1).size());
        assertTrue(database.isFavorite("3", null));
        assertFalse(database.isFavorite("4", null));
        assertEquals(2, database.getFavoriteCount());

        // Neither an id nor a path names no favorite, so none goes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With io work swapped to the trampoline set above, work scheduled on io runs on the
        // calling thread, so the count check below sees the result right away. reset in finally
        // puts the default handlers back for the tests that follow.
        try {
            database.removeFavorites("", null);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(2, database.getFavoriteCount());

        // This removal runs on the normal io scheduler. The loop gives it up to 200 rounds of a 10
        // ms sleep plus a main looper idle, about two seconds or more, before the asserts.
        database.removeFavorites("7", null);
        for (int i = 0; i < 200 && database.isFavorite("7", null); i++) {
            idleMainLooper();
        }
        assertFalse(database.isFavorite("7", null));
        assertEquals(1, database.getFavoriteCount());
    }

    @Test
    public void aFavoriteWhoseLocalFileIsGoneIsPruned() throws Exception {
        File kept = new File(context.getCacheDir(), "kept.jpg");
        assertTrue(kept.createNewFile());
        // This favorite has no id, only a local path to a file that exists.
        database.addFavorite(wallpaper(null, kept.getPath()));
        database.addFavorite(wallpaper(null, new File(context.getCacheDir(), "gone.jpg").getPath()));

        // After this load, only the favorite whose file exists is listed, and the stored count
        // below agrees with it.
        List<Favorite> page = loadFavoritePage(0, 20);
        assertEquals(1, page.size());
        assertEquals(kept.getPath(), page.get(0).getLocal_path());
        assertEquals(1, database.getFavoriteCount());
        // An empty id with the path still finds the favorite by its path.
        assertTrue(database.isFavorite("", kept.getPath()));
    }

    @Test
    public void autoChangeRowsAreReadBackByRandomMode() throws Exception {
        // Two manual rows and one random row are saved together, so each mode has rows to filter.
        database.saveAutoChanges(Arrays.asList(autoChange("1", false), autoChange("2", false), autoChange("3", true)));

        DataManager.getInstance().getSettingsStore().setAutoChangeRandomMode(false);
        // With random mode off, only the two rows saved with randomMode false come back.
        assertEquals(2, loadAutoChanges().size());

        DataManager.getInstance().getSettingsStore().setAutoChangeRandomMode(true);
        List<WallpaperAutoChange> random = loadAutoChanges();
        assertEquals(1, random.size());
        assertEquals("3", random.get(0).getWallpaper_id());

        // Only the random row is deleted, so reading in random mode now gives none.
        database.deleteRandomAutoChanges();
        assertEquals(0, loadAutoChanges().size());
    }

    private static Wallpaper wallpaper(String id, String localPath) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(id);
        wallpaper.setUrl_image("http://127.0.0.1/" + id + ".jpg");
        wallpaper.setWidth(540);
        wallpaper.setHeight(960);
        wallpaper.setPath_local_file(localPath);
        return wallpaper;
    }

    private static WallpaperAutoChange autoChange(String id, boolean randomMode) {
        WallpaperAutoChange autoChange = new WallpaperAutoChange();
        autoChange.setWallpaper_id(id);
        autoChange.setRandomMode(randomMode);
        autoChange.setCreated(System.currentTimeMillis());
        return autoChange;
    }

    private List<Favorite> loadFavoritePage(int pageIndex, int pageSize) throws InterruptedException {
        AtomicReference<List<Favorite>> result = new AtomicReference<>();
        // The dao delivers the page to the collector, and await pumps the main looper until the
        // collector has it.
        database.loadFavoritePage(pageIndex, pageSize, collector(result));
        return await(result);
    }

    private List<WallpaperAutoChange> loadAutoChanges() throws InterruptedException {
        AtomicReference<List<WallpaperAutoChange>> result = new AtomicReference<>();
        database.loadAutoChanges(collector(result));
        return await(result);
    }

    /**
     * Only the value from onNext is kept. An error is ignored, so a failed load leaves null and
     * await returns null once its rounds run out.
     */
    private static <T> Observer<T> collector(AtomicReference<T> result) {
        return new Observer<T>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(T value) { result.set(value); }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        };
    }

    /**
     * Runs up to 200 rounds of 10 ms plus a looper idle, then returns whatever has arrived, which
     * may still be null.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            idleMainLooper();
        }
        return result.get();
    }

    private static void idleMainLooper() throws InterruptedException {
        // The sleep gives background threads time to run, and idle then runs anything they posted
        // to the main thread.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
