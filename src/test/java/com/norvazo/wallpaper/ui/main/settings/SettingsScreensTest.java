/*
 * Hosts SettingsFragment with Screens.host and opens its detail screen through the Settings row.
 * The tests check the summaries, the cache-size and language dialogs, clearing favorites and
 * downloads, and the intents the tab starts. setUp seeds two favorites in the DAO and three empty
 * files in the downloads folder, which the summaries count. It also registers the test on the
 * default EventBus to collect AppEvents. Clicks go through tap, which idles the main looper first.
 * tearDown idles again, unregisters, destroys the host and restores the default locale.
 */
package com.norvazo.wallpaper.ui.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norvazo.wallpaper.Screens.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvazo.wallpaper.Screens.HostActivity;
import com.norvazo.wallpaper.Screens;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.helper.utils.LocaleContextWrapper;
import com.norvazo.wallpaper.ui.auto_wallpaper.AutoChangeWallpaperFragment;
import com.norvazo.wallpaper.ui.main.MainActivity;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Settings tab and the settings detail screen it opens, hosted in the main container. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, so tearDown can restore it after the language
     * test.
     */
    private final Locale defaultLocale = Locale.getDefault();
    /**
     * Synchronized because the bus can deliver events on another thread while the wait reads the
     * list.
     */
    private final List<AppEvent> events = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<HostActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        DataManager.getInstance().open(app);
        for (String id : new String[]{"1", "2"}) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.setId(id);
            DataManager.getInstance().getDao().addFavorite(wallpaper);
        }
        for (String name : new String[]{"Wallpaper_1.jpg", "Wallpaper_2.jpg", "Wallpaper_3.jpg"}) {
            // The assertion fails if a file of that name already exists, so the download count
            // starts at exactly three.
            assertTrue(new File(WallpaperStorage.getDownloadsDir(), name).createNewFile());
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(AppEvent event) {
        events.add(event);
    }

    @Test
    public void detailShowsSummariesStoresTheChosenCacheSizeAndOpensAutoChange() throws Exception {
        View details = openDetails();
        // The default cache size shows as 200 MB; it is option index 1 in the dialog below.
        assertTrue(text(details, R.id.tv_cache_size).startsWith("200 MB"));
        assertEquals("2 items", text(details, R.id.tv_favorite_items));
        assertEquals("3 images", text(details, R.id.tv_download_items));

        MaterialDialog dialog = clickForDialog(details, R.id.ll_cache_size_setting);
        assertEquals(1, dialog.getSelectedIndex());
        dialog.setSelectedIndex(2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Stored in bytes: 500 × 1024 × 1024 = 524,288,000 for the third option, 500 MB.
        assertEquals(500 * 1024 * 1024, DataManager.getInstance().getSettingsStore().getGlideCacheSize());
        assertTrue(text(details, R.id.tv_cache_size).startsWith("500 MB"));

        tap(details, R.id.ll_auto_change_wallpaper);
        // The fragment transaction runs on the main looper, so it is idled before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fr_fragment_container_main)
                instanceof AutoChangeWallpaperFragment);
    }

    @Test
    public void clearFavoritesAndClearDownloadsEmptyThemAndTheSummaries() throws Exception {
        View details = openDetails();
        clickForDialog(details, R.id.ll_clear_favorite).getActionButton(DialogAction.POSITIVE).performClick();
        // The summary uses the singular for zero, "0 item", against "2 items" before clearing.
        waitFor(() -> text(details, R.id.tv_favorite_items).equals("0 item"));
        assertEquals(0, DataManager.getInstance().getDao().getFavoriteCount());

        clickForDialog(details, R.id.ll_clear_download).getActionButton(DialogAction.POSITIVE).performClick();
        // Clearing downloads posts CLEAR_DOWNLOAD, so the folder and summary are checked only
        // after that event arrives.
        waitFor(() -> events.contains(AppEvent.CLEAR_DOWNLOAD));
        assertEquals(0, WallpaperStorage.getDownloadsDir().listFiles().length);
        assertEquals("0 image", text(details, R.id.tv_download_items));
    }

    @Test
    public void languageFromSimCountryIsOfferedSavedAndRestartsMainActivity() throws Exception {
        // A SIM country of "vn" makes Vietnamese the third language choice, after Auto and
        // English.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("vn");
        View details = openDetails();
        tap(details, R.id.ll_setting_language);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        List<CharSequence> items = dialog.getItems();
        assertEquals("Auto", items.get(0).toString());
        assertEquals("English", items.get(1).toString());
        // The expected label is the "vi" locale's display name in Vietnamese, title-cased by
        // WallpaperStorage.toTitleCase.
        String vietnamese = WallpaperStorage.toTitleCase(new Locale("vi").getDisplayName(new Locale("vi")));
        assertEquals(vietnamese, items.get(2).toString());

        dialog.setSelectedIndex(2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("vi", LocaleContextWrapper.getSavedLanguage(app));
        // The language choice must open a second dialog, the notice, distinct from the list
        // dialog.
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice != dialog && notice.isShowing());

        // Three seconds of main-looper time must close the notice and start MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(notice.isShowing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void settingsTabShowsVersionAndStartsRateShareAndFeedback() throws Exception {
        View tab = host().getView();
        // The version row shows the app's version name after "Version ".
        assertEquals("Version 1.0", text(tab, R.id.tv_version_name));

        Intent rate = click(tab, R.id.ll_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate and Share both use a link ending with "details?id=" and the app package: one as the
        // view data, the other as the shared text.
        assertTrue(rate.getDataString().endsWith("details?id=com.norvazo.wallpaper"));
        Intent share = click(tab, R.id.ll_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norvazo.wallpaper"));
        Intent feedback = click(tab, R.id.ll_feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // Feedback opens a mailto link built from the feedback_email string.
        assertEquals("mailto:" + app.getString(R.string.feedback_email), feedback.getDataString());
    }

    @After
    public void tearDown() {
        // ButterKnife's click debounce is re-enabled by a queued runnable shared by all tests.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        if (controller != null) controller.pause().stop().destroy();
        Locale.setDefault(defaultLocale);
    }

    private SettingsFragment host() {
        SettingsFragment fragment = SettingsFragment.newInstance();
        controller = Screens.host(fragment);
        activity = controller.get();
        return fragment;
    }

    /** Opens the detail screen through the Settings tab's row, as a user does. */
    private View openDetails() throws Exception {
        // The detail screen is added into fragment_container once the looper is idled after the
        // row click.
        host().getView().findViewById(R.id.ll_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.fragment_container);
    }

    /** Idles first: ButterKnife ignores a click until the looper has run after the previous one. */
    private static void tap(View parent, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        parent.findViewById(id).performClick();
    }

    private static MaterialDialog clickForDialog(View parent, int id) {
        tap(parent, id);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private Intent click(View parent, int id) {
        tap(parent, id);
        // Started intents are read from the application's shadow, and each call takes the next one
        // in order.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
