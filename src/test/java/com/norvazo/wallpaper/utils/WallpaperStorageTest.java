package com.norvazo.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.server.WallpaperServer;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images loaded through the app's Glide set-up into a view, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStorageTest {
    private Application context;
    private WallpaperServer server;
    private ImageView imageView;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = WallpaperServer.shared();
        DataManager.getInstance().open(context);
        imageView = new ImageView(context);
        imageView.layout(0, 0, 200, 300);
        // Not Glide.tearDown(): a load still in flight would then be refused on OkHttp's thread,
        // and the app's crash handler would end the test run.
        Glide.get(context).clearMemory();
    }

    @Test
    public void loadImageShowsTheServedImageCroppedToTheView() throws Exception {
        WallpaperStorage.loadImage(context, server.getBaseUrl() + "thumb/101.png", 0, imageView);
        assertEquals(R.drawable.thump_default, shadowOf(imageView.getDrawable()).getCreatedFromResId());

        // The half-size thumbnail may come first; the full image fills the 200 x 300 view.
        Drawable shown = await(d -> d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200);
        assertEquals(200, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(300, ((BitmapDrawable) shown).getBitmap().getHeight());
    }

    @Test
    public void missingImageShowsTheErrorDrawable() throws Exception {
        WallpaperStorage.loadImage(context, server.getBaseUrl() + "thumb/999.png", R.drawable.details_default, imageView);
        assertEquals(R.drawable.details_default, shadowOf(imageView.getDrawable()).getCreatedFromResId());

        Drawable shown = await(d -> shadowOf(d).getCreatedFromResId() == R.drawable.full_error);
        assertEquals(R.drawable.full_error, shadowOf(shown).getCreatedFromResId());
    }

    /** Lets Glide's threads work and its results reach the main looper until the view shows what is awaited. */
    private Drawable await(Predicate<Drawable> shown) throws InterruptedException {
        for (int i = 0; i < 200 && !shown.test(imageView.getDrawable()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return imageView.getDrawable();
    }
}
