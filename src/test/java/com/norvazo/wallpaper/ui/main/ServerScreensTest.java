/*
 * Hosts Trending, Category, Category detail and Search one at a time with Screens.host, against
 * the shared WallpaperServer. Its setFailing switch makes requests fail so error panels and
 * reloads can be driven. Grids are checked by tapping a tile and reading the list and position
 * that WallpaperActivity is started with, so contents are compared by wallpaper id instead of by
 * views. The counts asserted are what the server returns here: 102 trending wallpapers, 8
 * categories, 10 per category page, ids counting from 101. tearDown turns failing off and destroys
 * the host so the next test starts against a working server.
 */
package com.norvazo.wallpaper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norvazo.wallpaper.Screens.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.norvazo.wallpaper.Screens.HostActivity;
import com.norvazo.wallpaper.Screens;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.server.WallpaperServer;
import com.norvazo.wallpaper.ui.main.category.CategoryFragment;
import com.norvazo.wallpaper.ui.main.category.details.CategoryDetailFragment;
import com.norvazo.wallpaper.ui.main.trending.TrendingFragment;
import com.norvazo.wallpaper.ui.search.SearchFragment;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Trending, Category, Category detail and Search against the server stand-in, hosted as the app adds them. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {

    /** Stands in for MainActivity: the app theme and the container that screens are added into. */

    private WallpaperServer server;
    /**
     * Set by host; errorThenReload destroys it and sets it to null, so tearDown skips an already
     * destroyed host.
     */
    private ActivityController<HostActivity> controller;

    @Before
    public void setUp() throws Exception {
        // shared() returns one server for all tests, so state such as the failing flag carries
        // over between tests.
        server = WallpaperServer.shared();
        DataManager.getInstance().open(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Turned off first, because a flag left on by a failed test would make every later request
        // fail.
        server.setFailing(false);
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void trendingGridFillsWithTheBestListAndATapOpensIt() throws Exception {
        RecyclerView grid = host(TrendingFragment.newInstance()).getView().findViewById(R.id.rv_trending);
        // Needs more than two laid-out children as well as 102 items, because tap(grid, 2) reads
        // the third child.
        waitFor(() -> grid.getAdapter().getItemCount() == 102 && grid.getChildCount() > 2);

        List<Wallpaper> opened = tap(grid, 2);
        assertEquals(102, opened.size());
        // Thumbnail URLs are built on the same server base URL under "thumb/".
        assertTrue(opened.get(2).getUrl_thumb().startsWith(server.getBaseUrl() + "thumb/"));
    }

    @Test
    public void trendingShowsEachWallpaperOnceOnALaterStartARefreshAndAReloadAfterAnError() throws Exception {
        RecyclerView first = host(TrendingFragment.newInstance()).getView().findViewById(R.id.rv_trending);
        waitFor(() -> first.getAdapter().getItemCount() == 102);
        // The first host is destroyed, so the next start is a later start that finds the trending
        // cache the first run wrote.
        controller.pause().stop().destroy();

        String cached = cache();
        TrendingFragment trending = host(TrendingFragment.newInstance());
        View view = trending.getView();
        RecyclerView grid = view.findViewById(R.id.rv_trending);
        // The cache string changing shows this start fetched and cached again. A count of 102, not
        // 204, shows the fresh list replaced what was shown instead of being appended.
        waitFor(() -> !cached.equals(cache()) && grid.getAdapter().getItemCount() == 102);

        SwipeRefreshLayout swipe = view.findViewById(R.id.swipe_refresh_layout);
        showsTheFreshListOnce(grid, () -> {
            // The spinner is set as a swipe gesture would set it before onRefresh is called
            // directly.
            swipe.setRefreshing(true);
            trending.onRefresh();
        });

        // With requests failing, a refresh must end in the error panel. After the flag is cleared,
        // tapping reload must cache anew and show 102 again.
        server.setFailing(true);
        swipe.setRefreshing(true);
        trending.onRefresh();
        waitFor(() -> view.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        server.setFailing(false);
        showsTheFreshListOnce(grid, () -> view.findViewById(R.id.tv_reload).performClick());
    }

    /** Runs the action and waits until the best list it fetched, cached anew, is all the grid shows. */
    private void showsTheFreshListOnce(RecyclerView grid, Runnable action) throws Exception {
        // Read before the action, so a different value afterwards proves a new fetch was cached.
        String cached = cache();
        action.run();
        waitFor(() -> !cached.equals(cache()) && grid.getAdapter().getItemCount() == 102);
    }

    private static String cache() {
        return DataManager.getInstance().getSettingsStore().getTrendingDataCache();
    }

    /**
     * Runs with the "vi" resource qualifier, so category names come from the Vietnamese resources.
     */
    @Test
    @Config(qualifiers = "vi")
    public void categoriesShowLocalizedNamesAndATapShowsPageOneThenTwo() throws Exception {
        RecyclerView list = host(CategoryFragment.newInstance()).getView().findViewById(R.id.rv_categories);
        // 8 categories, with more than two children laid out, since the child at index 2 is read
        // below.
        waitFor(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 2);
        assertEquals("Thiên nhiên", text(list.getChildAt(0), R.id.tv_category_name));
        assertEquals("Ô tô", text(list.getChildAt(2), R.id.tv_category_name));

        // Tapping the first category's image shows CategoryDetailFragment in the main container,
        // which top reads.
        list.getChildAt(0).findViewById(R.id.iv_category).performClick();
        waitFor(() -> top() instanceof CategoryDetailFragment);
        View detail = top().getView();
        assertEquals("Thiên nhiên", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        RecyclerView grid = detail.findViewById(R.id.rv_wallpaper);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Page one holds ids 101 to 110, in order.
        assertEquals(ids(101, 110), ids(tap(grid, 0)));

        // Scrolling far past the end loads page two, so ids 111 to 120 are appended after page
        // one.
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals(ids(101, 120), ids(tap(grid, 0)));
    }

    @Test
    public void categoryReloadAfterAFailedRefreshShowsPageOneOnceAndScrollAddsPageTwo() throws Exception {
        // Builds the first category, id 1 and name "Nature", from JSON with Gson.
        Category nature = new Gson().fromJson("{\"id\":1,\"name\":\"Nature\"}", Category.class);
        CategoryDetailFragment detail = host(CategoryDetailFragment.newInstance(nature));
        View view = detail.getView();
        RecyclerView grid = view.findViewById(R.id.rv_wallpaper);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Page two is loaded first so the failed refresh and the reload start from a grid that
        // already has two pages.
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);

        server.setFailing(true);
        ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
        detail.onRefresh();
        waitFor(() -> view.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        server.setFailing(false);
        view.findViewById(R.id.tv_reload).performClick();
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
        assertPagesInOrderOnce(tap(grid, 0));

        grid.scrollBy(0, 100000);
        // At least 20, because the reload may already have loaded more than page one before this
        // scroll.
        waitFor(() -> grid.getAdapter().getItemCount() >= 20);
        assertPagesInOrderOnce(tap(grid, 0));
    }

    /** Page 1 and the pages after it, each wallpaper once: however many pages the grid has loaded. */
    private static void assertPagesInOrderOnce(List<Wallpaper> shown) {
        // For 20 tiles the ids must be exactly 101 to 120, so a page shown twice or out of order
        // fails, e.g. 101..110 then 101..110 again.
        assertEquals(ids(101, 100 + shown.size()), ids(shown));
    }

    @Test
    public void aSearchAndAnOptionShowTheMatchingWallpapers() throws Exception {
        View view = host(SearchFragment.newInstance()).getView();
        RecyclerView grid = view.findViewById(R.id.rv_wallpapers);
        SearchView search = view.findViewById(R.id.search_view);
        // Submits "sea"; the server answers with ids 103 and 111.
        search.setQuery("sea", true);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals(Arrays.asList("103", "111"), ids(tap(grid, 1)));

        // A letter typed and deleted within the debounce leaves the search as it is.
        search.setQuery("sear", false);
        search.setQuery("sea", false);
        // Sleeps 500 ms in real time, then idles the main looper 60 times at 10 ms apart, about
        // 1.1 s in all. Any delayed search posted by the two edits has then run before the grid is
        // checked.
        Thread.sleep(500);
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("103", "111"), ids(tap(grid, 1)));

        // The third option row is "Cars"; choosing it shows ids 301 to 303.
        RecyclerView options = view.findViewById(R.id.rv_options);
        View cars = options.getChildAt(2);
        assertEquals("Cars", text(cars, R.id.tv_item_menu));
        cars.performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        assertEquals(ids(301, 303), ids(tap(grid, 0)));
    }

    @Test
    public void withTheServerDownEachScreenShowsItsErrorPanelAndReloadBringsTheList() throws Exception {
        // Each call hosts a fresh screen with requests failing, checks the error panel and the
        // hidden list, then reloads with the server working.
        errorThenReload(TrendingFragment.newInstance(), R.id.rv_trending, null);
        errorThenReload(CategoryFragment.newInstance(), R.id.rv_categories, null);
        Category nature = new Gson().fromJson("{\"id\":1,\"name\":\"Nature\"}", Category.class);
        errorThenReload(CategoryDetailFragment.newInstance(nature), R.id.rv_wallpaper, null);
        // Search gets a start action that submits "sea", so it sends a request that can fail.
        errorThenReload(SearchFragment.newInstance(), R.id.rv_wallpapers,
                view -> ((SearchView) view.findViewById(R.id.search_view)).setQuery("sea", true));
    }

    /**
     * Run on the hosted view before waiting for the error panel.
     */
    private interface Start {
        void on(View view);
    }

    private void errorThenReload(Fragment fragment, int listId, Start start) throws Exception {
        server.setFailing(true);
        View view = host(fragment).getView();
        if (start != null) start.on(view);
        RecyclerView list = view.findViewById(listId);
        View error = view.findViewById(R.id.ll_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        server.setFailing(false);
        view.findViewById(R.id.tv_reload).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
        // Destroys this host and sets the controller to null before the next call hosts another
        // screen, so tearDown does not destroy it a second time.
        controller.pause().stop().destroy();
        controller = null;
    }

    private <F extends Fragment> F host(F fragment) {
        controller = Screens.host(fragment);
        return fragment;
    }

    private Fragment top() {
        // The fragment currently shown in the main container, e.g. the detail screen after a
        // category tap.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_fragment_container_main);
    }

    /** Taps a shown tile and reads the list that the wallpaper screen is started with at its position. */
    private List<Wallpaper> tap(RecyclerView grid, int child) throws Exception {
        View tile = grid.getChildAt(child);
        tile.performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
        // The position extra must equal the tapped tile's adapter position.
        assertEquals(grid.getChildAdapterPosition(tile), started.getIntExtra("KEY_POSITION_WALLPAPER", -1));
        waitFor(() -> true);
        return started.getParcelableArrayListExtra("KEY_LIST_WALLPAPER");
    }

    private static List<String> ids(List<Wallpaper> wallpapers) {
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers) ids.add(wallpaper.getId());
        return ids;
    }

    /**
     * An inclusive range as strings, e.g. (101, 103) gives ["101", "102", "103"].
     */
    private static List<String> ids(int first, int last) {
        List<String> ids = new ArrayList<>();
        for (int id = first; id <= last; id++) ids.add(String.valueOf(id));
        return ids;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
