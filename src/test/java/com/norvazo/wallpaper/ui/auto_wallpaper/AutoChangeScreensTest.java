/*
 * Drives the auto change screen and its select screen inside HostActivity under Robolectric, with
 * images and pages served by the shared WallpaperServer, and runs AutoChangeWallpaperService
 * against the stored rows. Each test opens DataManager, seeds favorites, a trending cache or rows,
 * then adds the fragment to the main container with open or openSelectScreen and clicks through it
 * using Screens.click and waitFor. rows reads the stored auto change rows of the current mode
 * through the dao. The service tests move the main looper clock forward to drive the service's
 * timer, then check the shadow WallpaperManager's bitmap and the ids and times saved in the
 * settings store.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norvazo.wallpaper.Screens.waitFor;
import static com.norvazo.wallpaper.Screens.click;

import android.app.Application;
import android.app.Notification;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.norvazo.wallpaper.Screens.HostActivity;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.server.WallpaperServer;
import com.norvazo.wallpaper.services.AutoChangeWallpaperService;
import com.norvazo.wallpaper.ui.auto_wallpaper.select.SelectImageFragment;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The auto change screen in the main container, its select screen and the service it starts. */
@RunWith(RobolectricTestRunner.class)
public class AutoChangeScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String baseUrl;
    private AppPreferences prefs;
    /**
     * Stays null in the tests that only run the service, which is why tearDown checks it.
     */
    private ActivityController<HostActivity> controller;
    /**
     * The root view of the auto change fragment, set by open.
     */
    private View screen;

    @Before
    public void setUp() throws Exception {
        // Every image and thumbnail url built below points at this local server.
        baseUrl = WallpaperServer.shared().getBaseUrl();
        DataManager.getInstance().open(app);
        prefs = DataManager.getInstance().getSettingsStore();
    }

    @After
    public void tearDown() {
        // Runs ButterKnife's pending re-enable of clicks before the views go away.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is paused, stopped and destroyed in that order, and only if a test opened
        // it.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void pickedFavoritesAreStoredAndTheStartedServiceCyclesThem() throws Exception {
        // Two favorites, 101 and 102, with server urls, give the favorite tab something to pick.
        for (String id : new String[]{"101", "102"}) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.setId(id);
            wallpaper.setUrl_image(baseUrl + "image/" + id + ".png");
            wallpaper.setUrl_thumb(baseUrl + "thumb/" + id + ".png");
            wallpaper.setWidth(1080);
            wallpaper.setHeight(1920);
            DataManager.getInstance().getDao().addFavorite(wallpaper);
        }
        View select = openSelectScreen();
        click(select, R.id.tv_favorite);
        RecyclerView grid = select.findViewById(R.id.rv_wallpaper);
        // The grid fills asynchronously, so the test waits for the second holder before clicking
        // both items to select them.
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        click(grid.findViewHolderForAdapterPosition(0).itemView, R.id.iv_wallpaper);
        click(grid.findViewHolderForAdapterPosition(1).itemView, R.id.iv_wallpaper);
        click(select, R.id.iv_done);

        RecyclerView list = screen.findViewById(R.id.rv_wallpapers);
        // Waits until the list shows both stored rows and the select screen has been removed from
        // the container.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && !(top() instanceof SelectImageFragment));
        assertEquals("2 images", text(R.id.tv_auto_change_image_count));
        // Picks from favorites are stored as manual rows, so the manual label shows and neither
        // row has random mode set.
        assertEquals(app.getString(R.string.lbl_manual_set), text(R.id.tv_auto_change_mode));
        List<WallpaperAutoChange> rows = rows();
        assertEquals(2, rows.size());
        assertFalse(rows.get(0).getRandomMode() || rows.get(1).getRandomMode());

        // With rows stored, the switch turns auto change on and starts the service.
        click(screen, R.id.ll_on_off_auto_change);
        assertTrue(prefs.isAutoChangeEnabled());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AutoChangeWallpaperService.class.getName(), start.getComponent().getClassName());

        ServiceController<AutoChangeWallpaperService> service =
                Robolectric.buildService(AutoChangeWallpaperService.class, start).create().startCommand(0, 1);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // Waits until a system wallpaper is set and a current row id of zero or more has been
        // saved.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null && prefs.getCurrentAutoChangeWallpaperId() >= 0);
        // Both images end up in auto wallpaper files named after their wallpaper ids.
        waitFor(() -> WallpaperStorage.getAutoWallpaperFile("Auto_WallPaper_101.jpg").length() > 0
                && WallpaperStorage.getAutoWallpaperFile("Auto_WallPaper_102.jpg").length() > 0);
        Long first = prefs.getCurrentAutoChangeWallpaperId();
        // The first wallpaper set is one of the two stored rows.
        assertTrue(first.equals(rows.get(0).getId()) || first.equals(rows.get(1).getId()));

        // The notification's next button sends the service the action that forces a change.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's remote view is inflated and its next button clicked. That click
        // starts the service with an intent, which the next line delivers as start command 2.
        notification.contentView.apply(app, null).findViewById(R.id.iv_next_wallpaper).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // With two rows, a forced change must move to a different id. The assert below checks it
        // is still one of the stored rows.
        waitFor(() -> !first.equals(prefs.getCurrentAutoChangeWallpaperId()));
        Long second = prefs.getCurrentAutoChangeWallpaperId();
        assertTrue(second.equals(rows.get(0).getId()) || second.equals(rows.get(1).getId()));
    }

    @Test
    @Config(instrumentedPackages = "com.norvazo.wallpaper.services")
    public void withOneWallpaperTheServiceWaitsAWholeIntervalAndStopsWithItsTimer() throws Exception {
        // The interval is 900,000 ms, that is 15 minutes.
        prefs.setAutoChangeFrequency(900_000L);
        // A single manual row, created at 1, that has only a server url.
        DataManager.getInstance().getDao().saveAutoChanges(Arrays.asList(autoChange(1, baseUrl + "image/101.png", null)));
        ServiceController<AutoChangeWallpaperService> service =
                Robolectric.buildService(AutoChangeWallpaperService.class).create().startCommand(0, 1);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        waitMinutesFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The time saved when the first wallpaper was set, used as the base for the checks below.
        long set = prefs.getAutoChangePreviousTime();

        // The next tick finds the same wallpaper: it stays, and the next tick is a whole interval on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        long kept = prefs.getAutoChangePreviousTime();
        // Sixteen minutes exceeds the 15 minute interval, so a tick ran. With the first set at T,
        // the saved time is now at least T + 900,000.
        assertTrue(kept >= set + 900_000L);

        // After destroy, another 16 minutes leaves the saved time unchanged, showing the timer
        // stopped with the service.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals(kept, (long) prefs.getAutoChangePreviousTime());
    }

    @Test
    @Config(instrumentedPackages = "com.norvazo.wallpaper.services")
    public void anImageThatFailsToLoadIsSkippedAtTheNextTick() throws Exception {
        prefs.setAutoChangeFrequency(900_000L);
        // The row created at 1 points at a local file that doesn't exist, and the row created at 2
        // at a server image.
        DataManager.getInstance().getDao().saveAutoChanges(Arrays.asList(
                autoChange(1, null, new File(app.getCacheDir(), "gone.jpg").getPath()),
                autoChange(2, baseUrl + "image/101.png", null)));
        Robolectric.buildService(AutoChangeWallpaperService.class).create().startCommand(0, 1);

        WallpaperManager manager = WallpaperManager.getInstance(app);
        waitMinutesFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The current id is the second row's, so the row that failed to load was passed over.
        assertEquals(rows().get(1).getId(), prefs.getCurrentAutoChangeWallpaperId());
    }

    @Test
    public void emptyListRefusesTheSwitchAndRandomModeStoresAtMostFiftyRows() throws Exception {
        List<Wallpaper> trending = new ArrayList<>();
        // Sixty cached trending wallpapers, more than the 50 rows random mode keeps.
        for (int i = 0; i < 60; i++) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.setId("t" + i);
            wallpaper.setUrl_thumb("http://localhost/thumb/" + i + ".png");
            trending.add(wallpaper);
        }
        prefs.setTrendingDataCache(new Gson().toJson(trending));
        open();

        // With no rows stored, the switch shows the empty alert, stays unchecked, leaves the
        // setting off and starts no service.
        click(screen, R.id.ll_on_off_auto_change);
        assertEquals(app.getString(R.string.msg_alert_auto_wallpaper_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchCompat) screen.findViewById(R.id.switch_on_off_auto_change)).isChecked());
        assertFalse(prefs.isAutoChangeEnabled());
        assertNull(shadowOf(app).getNextStartedService());

        // Random mode fills the list with 50 of the 60 cached wallpapers, and every stored row
        // carries random mode.
        click(screen, R.id.ll_random_wallpaper);
        RecyclerView list = screen.findViewById(R.id.rv_wallpapers);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        assertTrue(prefs.isAutoChangeRandomMode());
        assertEquals(app.getString(R.string.lbl_random_set), text(R.id.tv_auto_change_mode));
        List<WallpaperAutoChange> rows = rows();
        assertEquals(50, rows.size());
        for (WallpaperAutoChange row : rows) assertTrue(row.getRandomMode());
    }

    @Test
    public void randomModeWithNothingToPickEndsItsLoadingAndStoresNothing() throws Exception {
        open();
        click(screen, R.id.ll_random_wallpaper);
        // With nothing cached, the test waits until a dialog has appeared and been dismissed, and
        // then expects no stored rows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void aNewSourceReplacesTheGridAndDropsThePicksMadeOnTheOld() throws Exception {
        List<Wallpaper> trending = new ArrayList<>();
        for (String id : new String[]{"201", "202", "203"}) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.setId(id);
            wallpaper.setUrl_thumb(baseUrl + "thumb/" + id + ".png");
            trending.add(wallpaper);
        }
        // Three trending wallpapers and one favorite give the select screen two sources of
        // different sizes.
        prefs.setTrendingDataCache(new Gson().toJson(trending));
        Wallpaper favorite = new Wallpaper();
        favorite.setId("101");
        favorite.setUrl_thumb(baseUrl + "thumb/101.png");
        DataManager.getInstance().getDao().addFavorite(favorite);

        View select = openSelectScreen();
        click(select, R.id.tv_trending);
        RecyclerView grid = select.findViewById(R.id.rv_wallpaper);
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        // The first trending item is selected before the source changes.
        click(grid.findViewHolderForAdapterPosition(0).itemView, R.id.iv_wallpaper);

        click(select, R.id.tv_favorite);
        // The favorite tab replaces the grid with its one item, and the hidden selected mark shows
        // the pick made on trending wasn't carried over.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void aFailedPageEndsTheShuffleSpinnerAndASmallCategoryShufflesAllItHas() throws Exception {
        View select = openSelectScreen();
        // Row 0 is the category whose first page holds at least 10 items.
        RecyclerView grid = pickCategory(select, 0);
        waitFor(() -> grid.getAdapter().getItemCount() >= 10);

        // While the shared server fails, the shuffle shows the failure toast and its loading
        // dialog is closed. finally turns failing off again so other tests are not affected.
        WallpaperServer.shared().setFailing(true);
        try {
            click(select, R.id.floating_random_images);
            waitFor(() -> app.getString(R.string.msg_alert_random_images_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            WallpaperServer.shared().setFailing(false);
        }

        // Animals holds three: its second page comes back empty, and the shuffle takes all three.
        pickCategory(select, 1);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        click(select, R.id.floating_random_images);
        waitFor(() -> !(top() instanceof SelectImageFragment));
        Set<String> ids = new HashSet<>();
        for (WallpaperAutoChange row : rows()) ids.add(row.getWallpaper_id());
        // The stored rows are exactly the three Animals ids, 201 to 203.
        assertEquals(new HashSet<>(Arrays.asList("201", "202", "203")), ids);
    }

    @Test
    public void shuffleInNatureStoresFiftyDistinctNatureWallpapersAndCloses() throws Exception {
        View select = openSelectScreen();
        RecyclerView grid = pickCategory(select, 0);
        // The first Nature page shows 10 items, but the shuffle stores 50 distinct ids, so it
        // reaches beyond that page.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);

        click(select, R.id.floating_random_images);
        waitFor(() -> !(top() instanceof SelectImageFragment));
        Set<String> ids = new HashSet<>();
        for (WallpaperAutoChange row : rows()) {
            assertTrue(row.getRandomMode());
            int id = Integer.parseInt(row.getWallpaper_id());
            // Every stored id lies in 101..181, and each row is in random mode.
            assertTrue(id >= 101 && id <= 181);
            ids.add(row.getWallpaper_id());
        }
        assertEquals(50, ids.size());
    }

    @Test
    public void frequencyDialogStoresThirtyMinutes() throws Exception {
        open();
        click(screen, R.id.ll_frequency_of_change);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog opens with index 2 selected. Choosing index 3 and confirming stores 1,800,000
        // ms, that is 30 minutes, and updates the label.
        assertEquals(2, dialog.getSelectedIndex());
        dialog.setSelectedIndex(3);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1_800_000L, prefs.getAutoChangeFrequency());
        assertEquals("30 minutes", text(R.id.tv_frequency_of_change));
    }

    /** Adds the screen into the main container as the settings detail's row does. */
    private void open() throws Exception {
        // setup().visible() takes the host activity through creation to a visible state, so the
        // fragment's views can lay out.
        controller = Robolectric.buildActivity(HostActivity.class).setup().visible();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.fr_fragment_container_main, AutoChangeWallpaperFragment.newInstance()).commitNow();
        screen = top().getView();
        // Runs the work the fragment posted while starting up, before any clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the auto change screen, then its select screen through the add button. */
    private View openSelectScreen() throws Exception {
        open();
        click(screen, R.id.iv_add_wallpaper);
        // The add button puts the select screen into the same main container, which top() then
        // returns.
        waitFor(() -> top() instanceof SelectImageFragment);
        return top().getView();
    }

    /** Opens the select screen's category list and picks the category at that row; returns the grid. */
    private RecyclerView pickCategory(View select, int row) throws Exception {
        click(select, R.id.tv_category);
        RecyclerView categories = select.findViewById(R.id.rv_category_list);
        // The category rows fill asynchronously, so the test waits until the wanted row exists.
        waitFor(() -> categories.getChildCount() > row);
        click(categories.getChildAt(row), R.id.tv_category_name);
        return select.findViewById(R.id.rv_wallpaper);
    }

    private Fragment top() {
        // Whichever fragment currently occupies the main container.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_fragment_container_main);
    }

    /** The stored rows of the current mode, read as the screen reads them. */
    private List<WallpaperAutoChange> rows() throws Exception {
        // TestObserver records every emitted list, and the first one is returned once it has
        // arrived.
        TestObserver<List<WallpaperAutoChange>> observer = new TestObserver<>();
        DataManager.getInstance().getDao().loadAutoChanges(observer);
        waitFor(() -> observer.valueCount() > 0);
        return observer.values().get(0);
    }

    /** Lets the clock run a minute at a time, as the service's timer waits, until the condition holds. */
    private static void waitMinutesFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms real sleep plus one minute of looper clock, so up to 300
        // minutes of service time. The final assert fails if the condition still doesn't hold.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static WallpaperAutoChange autoChange(long created, String url, String localPath) {
        // A manual row with the given creation time, and either a url or a local path, at 1080 by
        // 1920.
        WallpaperAutoChange row = new WallpaperAutoChange();
        row.setCreated(created);
        row.setRandomMode(false);
        row.setUrl_image(url);
        row.setLocal_path(localPath);
        row.setWidth(1080);
        row.setHeight(1920);
        return row;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

}
