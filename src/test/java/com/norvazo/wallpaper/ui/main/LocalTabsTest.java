/*
 * Exercises the Favorite, Download and Gallery tabs, each hosted with Screens.host and kept in a
 * controller that tearDown destroys. Favorites are added through the DataManager DAO, downloads
 * are files in WallpaperStorage's downloads directory, and gallery images are MediaStore rows
 * whose files are created at the paths the resolver reports. The fragments fill their grids after
 * the calls that trigger them, so assertions wait on visible child counts rather than checking at
 * once. The image helper creates empty files, so the tests check names, counts, clicks and layout,
 * never image content.
 */
package com.norvazo.wallpaper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norvazo.wallpaper.Screens.waitFor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvazo.wallpaper.Screens.HostActivity;
import com.norvazo.wallpaper.Screens;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.event.EventMessage;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.main.download.DownloadFragment;
import com.norvazo.wallpaper.ui.main.favorite.FavoriteFragment;
import com.norvazo.wallpaper.ui.main.gallery.GalleryFragment;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Favorite, Download and Gallery tabs, each hosted in an activity as the app adds it. */
@RunWith(RobolectricTestRunner.class)
public class LocalTabsTest {

    private ActivityController<HostActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The DataManager is opened before any fragment or DAO call in a test uses it.
        DataManager.getInstance().open(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Null when a test failed before hosting a fragment, so the guard avoids a
        // NullPointerException that would hide the real failure.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void favoritesShowAsTilesAndOpenInTheWallpaperScreen() throws Exception {
        View view = host(FavoriteFragment.newInstance()).getView();
        RecyclerView grid = view.findViewById(R.id.rv_favorite);
        // The empty panel showing first proves the initial load finished with no favorites before
        // any are added.
        waitFor(() -> view.findViewById(R.id.fr_empty_data).getVisibility() == View.VISIBLE);

        // One at a time, as a user adds them: each addition starts its own reload.
        for (int count = 1; count <= 2; count++) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.setId("1" + count);
            wallpaper.setPath_local_file(image(RuntimeEnvironment.getApplication().getCacheDir(), count + ".jpg"));
            DataManager.getInstance().getDao().addFavorite(wallpaper);
            // The lambda needs an effectively final copy of the loop counter; it waits for 1 tile,
            // then 2.
            final int shown = count;
            waitFor(() -> grid.getChildCount() == shown);
        }
        assertEquals(View.GONE, view.findViewById(R.id.fr_empty_data).getVisibility());

        // Tapping the second tile's image must start WallpaperActivity with the whole favorite
        // list, size 2, and the tapped index, 1.
        grid.getChildAt(1).findViewById(R.id.iv_wallpaper).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<Wallpaper> list = started.getParcelableArrayListExtra("KEY_LIST_WALLPAPER");
        assertEquals(2, list.size());
        assertEquals(1, started.getIntExtra("KEY_POSITION_WALLPAPER", -1));
    }

    @Test
    public void downloadedImagesShowAndADownloadMessageReloadsThem() throws Exception {
        // Two files named Wallpaper_N.jpg must give two tiles, one per file.
        File downloads = WallpaperStorage.getDownloadsDir();
        image(downloads, "Wallpaper_1.jpg");
        image(downloads, "Wallpaper_2.jpg");
        RecyclerView grid = host(DownloadFragment.newInstance()).getView().findViewById(R.id.rv_download);
        waitFor(() -> grid.getChildCount() == 2);

        // A third file is created after the first load, then WALLPAPER_DOWNLOADED is posted. The
        // grid must grow to three, which shows the message triggers a reload of the folder.
        image(downloads, "Wallpaper_3.jpg");
        EventBus.getDefault().post(new EventMessage(AppEvent.WALLPAPER_DOWNLOADED));
        waitFor(() -> grid.getChildCount() == 3);
    }

    @Test
    public void galleryGroupsImagesByFolderOpensOneAndGoesBack() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Three images in two folders: Camera holds a and c and Saved holds b. That gives two
        // folder rows, with counts "(2)" and "(1)".
        for (String image : Arrays.asList("DCIM/Camera/a.jpg", "Pictures/Saved/b.jpg", "DCIM/Camera/c.jpg")) {
            ContentValues values = new ContentValues();
            // RELATIVE_PATH takes the folder part, e.g. "DCIM/Camera", and DISPLAY_NAME takes the
            // file name, e.g. "a.jpg".
            values.put(MediaStore.Images.Media.RELATIVE_PATH, new File(image).getParent());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(image).getName());
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The DATA column holds the absolute path the resolver assigned to the row. An empty
            // file is created there so each row points at a file that exists.
            try (Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                image(file.getParentFile(), file.getName());
            }
        }

        GalleryFragment fragment = host(GalleryFragment.newInstance());
        View view = fragment.getView();
        RecyclerView grid = view.findViewById(R.id.rv_gallery);
        waitFor(() -> grid.getChildCount() == 2);
        View camera = null;
        for (int i = 0; i < 2; i++) {
            View row = grid.getChildAt(i);
            String name = text(row, R.id.tv_folder_name);
            // Row order is not fixed, so each row's count is checked against its own folder name,
            // and the Camera row is kept for the click.
            assertEquals(name.equals("Camera") ? "(2)" : "(1)", text(row, R.id.tv_image_count));
            if (name.equals("Camera")) camera = row;
        }

        // Opening Camera replaces the folder rows with its two image tiles. The tiles are told
        // apart from folder rows by having an iv_wallpaper view.
        camera.performClick();
        waitFor(() -> grid.getChildCount() == 2 && grid.getChildAt(0).findViewById(R.id.iv_wallpaper) != null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_toolbar_gallery_folder).getVisibility());
        // The folder toolbar shows the full path of the opened folder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath(),
                text(view, R.id.tv_gallery_folder));

        // While a folder is open, handleBackPressed returns false and the grid returns to the
        // folder rows. At the folder list it returns true, as the last assertion checks.
        assertFalse(fragment.handleBackPressed());
        waitFor(() -> grid.getChildCount() == 2 && grid.getChildAt(0).findViewById(R.id.tv_folder_name) != null);
        assertEquals(View.GONE, view.findViewById(R.id.rl_toolbar_gallery_folder).getVisibility());
        assertTrue(fragment.handleBackPressed());
    }

    /**
     * Keeps the controller for tearDown and the activity so started intents can be read from its
     * shadow.
     */
    private <F extends Fragment> F host(F fragment) {
        controller = Screens.host(fragment);
        activity = controller.get();
        return fragment;
    }

    /**
     * Creates any missing parent folders first. The createNewFile assertion fails if the file
     * already exists. The returned path is used as a favorite's local file.
     */
    private static String image(File folder, String name) throws Exception {
        File file = new File(folder, name);
        folder.mkdirs();
        assertTrue(file.createNewFile());
        return file.getPath();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
