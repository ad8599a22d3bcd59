/*
 * Drives WallpaperActivity under Robolectric on wallpapers whose image and thumbnail URLs point at
 * the shared WallpaperServer, then works the detail page that the ViewPager shows. setUp opens the
 * DataManager and grants storage permission before any test builds the activity. open() builds the
 * activity and finds the page fragment, click() taps a view on that page, and results that arrive
 * later are polled with waitFor. tearDown idles the main looper and takes the activity down, but
 * only when a test got as far as building it.
 */
package com.norvazo.wallpaper.ui.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norvazo.wallpaper.Screens.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.server.WallpaperServer;
import com.norvazo.wallpaper.services.DownloadService;
import com.norvazo.wallpaper.ui.custom.preview.PreviewWindow;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper screen opened on wallpapers of the server stand-in, with the actions of its detail page. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private Application app;
    private String baseUrl;
    private ActivityController<WallpaperActivity> controller;
    private WallpaperActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().open(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // wallpaper() builds every image and thumbnail URL from this base, so all tests load from
        // the same server.
        baseUrl = WallpaperServer.shared().getBaseUrl();
    }

    @After
    public void tearDown() {
        // Runs whatever is still posted to the main looper while the activity is alive, before the
        // controller pauses, stops and destroys it; controller stays null when a test fails before
        // open().
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void opensAtThePositionAndTogglesFavoriteAndGoesBack() throws Exception {
        open(1, wallpaper("101", true), wallpaper("102", true));
        // Opening at position 1 of two wallpapers makes the pager show the second one, so the page
        // the test acts on is wallpaper "102".
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager_wallpapers)).getCurrentItem());

        click(R.id.ll_favorite_wallpaper);
        // Polled rather than asserted at once, so the check passes whenever the favorite is
        // stored; the second tap must clear it again.
        waitFor(() -> DataManager.getInstance().getDao().isFavorite("102", null));
        click(R.id.ll_favorite_wallpaper);
        waitFor(() -> !DataManager.getInstance().getDao().isFavorite("102", null));

        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveDownloadsIntoTheDownloadsFolderThenRefusesToSaveAgain() throws Exception {
        File file = new File(WallpaperStorage.getDownloadsDir(), "Wallpaper_103.jpg");
        open(0, wallpaper("103", true));
        TextView label = page.findViewById(R.id.tv_download_wallpaper);

        click(R.id.ll_save_wallpaper);
        // Straight after the tap, still on the same looper turn, the label already reads
        // "downloading" and the save button is disabled.
        assertEquals(app.getString(R.string.msg_downloading), label.getText().toString());
        assertFalse(page.findViewById(R.id.ll_save_wallpaper).isEnabled());
        // Robolectric records a started service without running it, so the test takes the recorded
        // intent and runs DownloadService itself with start id 1.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
        // Done only when the file has bytes and the label is back to "save", meaning the page saw
        // the download finish.
        waitFor(() -> file.length() > 0 && label.getText().toString().equals(app.getString(R.string.action_save)));
        assertTrue(DataManager.getInstance().getSettingsStore().getDownloadingQueue().isEmpty());
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(19));

        click(R.id.ll_save_wallpaper);
        assertEquals(app.getString(R.string.msg_image_download_already), ShadowToast.getTextOfLatestToast());
        // Null because the one recorded start was already taken at the step above, and the second
        // tap must start no new one.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aWallpaperWithALocalFileRefusesToDownload() throws Exception {
        File local = new File(app.getCacheDir(), "local.png");
        local.createNewFile();
        Wallpaper wallpaper = wallpaper("104", false);
        // No URLs are set, so this wallpaper has only the local path, and the page disables
        // saving.
        wallpaper.setPath_local_file(local.getPath());
        open(0, wallpaper);
        waitFor(() -> !page.findViewById(R.id.ll_save_wallpaper).isEnabled());

        // performClick calls the click listener even on a disabled view, so this reaches the code
        // that shows the local-file toast.
        click(R.id.ll_save_wallpaper);
        assertEquals(app.getString(R.string.msg_download_local_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void setHomeScreenGivesTheImageToWallpaperManager() throws Exception {
        open(0, wallpaper("105", true));
        // Waits until the page's indicator is gone before tapping, so the image is in place when
        // the wallpaper is set.
        waitFor(() -> page.findViewById(R.id.indicator_fragment_wallpaper).getVisibility() == View.GONE);

        click(R.id.ll_setup_wallpaper);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_actions_setup_wallpaper).getVisibility());
        click(R.id.ll_setup_home_screen);
        // Picking the home screen closes the action row at once; the success toast and the bitmap
        // under FLAG_SYSTEM only arrive later.
        assertEquals(View.GONE, page.findViewById(R.id.ll_actions_setup_wallpaper).getVisibility());
        waitFor(() -> app.getString(R.string.msg_set_wallpaper_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void shareStartsAChooserWithTheImage() throws Exception {
        open(0, wallpaper("106", true));

        click(R.id.ll_more);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_actions_more).getVisibility());
        click(R.id.ll_share_wallpaper);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which carries an image type and a content
        // stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void draggingThePreviewWindowOnAWideWallpaperPansTheImageAndKeepsItDrawn() throws Exception {
        Wallpaper wide = wallpaper("103", true);
        wide.setWidth(1440);
        wide.setHeight(1280);
        open(0, wide);
        PreviewWindow window = page.findViewById(R.id.preview_window);
        PhotoView image = page.findViewById(R.id.iv_wallpaper_details);
        waitFor(() -> window.getVisibility() == View.VISIBLE);
        RectF before = image.getDisplayRect();

        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at x 360, then MOVE and UP at x 400, all at y 24: a 40 px drag on the preview
            // window at one timestamp.
            float x = action == MotionEvent.ACTION_DOWN ? 360 : 400;
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 24, 0));
        }
        RectF after = image.getDisplayRect();
        // isFinite rules out a NaN rect; the drag must move the image left, keep its width (no
        // zoom) and leave it covering the whole view.
        assertTrue(after.toString(), Float.isFinite(after.left) && after.left < before.left);
        assertEquals(before.width(), after.width(), 0.01f);
        assertTrue(after.toString(), after.left <= 0 && after.right >= image.getWidth());
    }

    /**
     * With remote false, no URLs and no size are set, so the wallpaper has only its id.
     */
    private Wallpaper wallpaper(String id, boolean remote) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(id);
        if (remote) {
            wallpaper.setUrl_image(baseUrl + "image/" + id + ".png");
            wallpaper.setUrl_thumb(baseUrl + "thumb/" + id + ".png");
            wallpaper.setWidth(1080);
            wallpaper.setHeight(1920);
        }
        return wallpaper;
    }

    /** Starts the screen with the extras WallpaperActivity.start writes and keeps the detail page shown at position. */
    private void open(int position, Wallpaper... wallpapers) throws Exception {
        Intent intent = new Intent(app, WallpaperActivity.class).putExtra("KEY_POSITION_WALLPAPER", position)
                .putParcelableArrayListExtra("KEY_LIST_WALLPAPER", new ArrayList<>(Arrays.asList(wallpapers)));
        controller = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().visible();
        activity = controller.get();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
        // item id is the position by default; the fragment may be added only after the pager lays
        // out, hence the wait.
        String tag = "android:switcher:" + R.id.view_pager_wallpapers + ":" + position;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        page = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps a view of the detail page in a later frame than the tap before, as ButterKnife's debouncing wants. */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(id).performClick();
    }

}
