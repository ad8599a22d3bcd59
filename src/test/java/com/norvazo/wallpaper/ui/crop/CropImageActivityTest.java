/*
 * Checks that pressing Done on the crop screen saves the crop and closes the screen. The screen is
 * opened for wallpaper 107, whose image URL points at the WallpaperServer's base URL. After Done,
 * exactly one non-empty file must appear in the Crop folder under the wallpaper directory,
 * WALLPAPER_CROPPED must be posted on the default EventBus, the success toast must show and the
 * activity must be finishing. The test registers itself on the bus, so onEvent collects each
 * posted AppEvent into a list that the wait checks.
 */
package com.norvazo.wallpaper.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norvazo.wallpaper.Screens.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.server.WallpaperServer;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The crop screen on a wallpaper of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    /**
     * Filled by onEvent as the bus delivers events and read by the wait in the test, so it holds
     * every AppEvent posted while the test is registered.
     */
    private final List<AppEvent> events = new ArrayList<>();
    private ActivityController<CropImageActivity> controller;

    @Subscribe
    public void onEvent(AppEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // The default bus is shared by all tests, so this instance is unregistered before later
        // tests post events. The main looper is then idled so queued work runs before the activity
        // is torn down.
        EventBus.getDefault().unregister(this);
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void doneSavesTheCroppedImageUnderCropAndPostsTheEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().open(app);
        // Granted before the activity is built, so the screen starts with write access to external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId("107");
        wallpaper.setUrl_image(WallpaperServer.shared().getBaseUrl() + "image/107.png");
        // The saved crop is expected in this folder. The count below must be exactly one, so any
        // file already there would fail it.
        File cropDir = new File(WallpaperStorage.getWallpaperDir(), "Crop");

        controller = Robolectric.buildActivity(CropImageActivity.class,
                new Intent(app, CropImageActivity.class).putExtra("KEY_WALLPAPER", wallpaper)).setup().visible();
        CropImageActivity activity = controller.get();
        // The image is fetched from the server, so Done is clicked only once the screen has
        // enabled it.
        waitFor(() -> activity.findViewById(R.id.btn_done).isEnabled());
        activity.findViewById(R.id.btn_done).performClick();

        waitFor(() -> events.contains(AppEvent.WALLPAPER_CROPPED));
        File[] saved = cropDir.listFiles();
        assertEquals(1, saved.length);
        // The name must start with "CropWallPaper_", then the id "107", then an underscore, so
        // "CropWallPaper_107_…" passes whatever follows. A length above zero shows that bytes were
        // written, not just an empty file created.
        assertTrue(saved[0].getName().startsWith("CropWallPaper_107_") && saved[0].length() > 0);
        assertEquals(app.getString(R.string.msg_crop_image_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

}
