/*
 * Starts MainActivity from the package's launch intent after opening DataManager and creating the
 * shared WallpaperServer, and builds a fresh activity for each test. The tests check the tab
 * titles, that the splash is gone and storage permission requested after start, and the back-press
 * exit dialog. With "never show again" ticked, a back press must finish the activity directly.
 */
package com.norvazo.wallpaper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.server.WallpaperServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app as the launcher starts it: BaseApplication, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Creates the shared server instance before the activity starts.
        WallpaperServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().open(app);
        // Starting from the launch intent runs the activity with the same intent the launcher
        // would use.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    /** Its tabs stop listening for app events, which later tests post. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startsToSixTitledTabs() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The order matters: the title at each tab index must equal the string at the same index.
        String[] titles = {"Trending", "Category", "Favorite", "Download", "Gallery", "Settings"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void theAdsAnswerHidesTheSplashAndAsksForStorage() {
        // The ad stand-in answers "no fill" on the main looper, which the start has already run.
        assertEquals(View.GONE, activity.findViewById(R.id.fr_splash).getVisibility());
        // Only the suffix of the first requested permission is checked, so any permission name
        // ending in "_EXTERNAL_STORAGE" passes.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].endsWith("_EXTERNAL_STORAGE"));
    }

    @Test
    public void backShowsTheExitDialogUntilNeverShowAgainIsTicked() {
        // Runs work queued on the main looper during start-up before back is pressed, so the
        // dialog check is not affected by pending start-up tasks.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The checkbox lives in the exit dialog's own layout, so it is found through the dialog,
        // not the activity.
        CheckBox neverShowAgain = dialog.findViewById(R.id.cb_never_show_again);
        neverShowAgain.setChecked(true);
        // With the box ticked, the second back press must finish the activity instead of showing
        // the dialog again.
        dialog.dismiss();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
