/*
 * Runs at a fixed 360x640 dp xhdpi size with native graphics, so the drawn screen has real pixels
 * at a known size. Control alternates between short real sleeps, which let background loads
 * answer, and idling the main looper, which lets their results reach the views. The tabs and the
 * list are read only after that.
 */
package com.norvazo.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvazo.wallpaper.server.WallpaperServer;
import com.norvazo.wallpaper.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the server stand-in, then the app
 * as a phone would (BaseApplication, then MainActivity through its launcher intent), lets the
 * trending tab load, prints what the screen shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application starts, so its network layer is pointed at the stand-in.
        WallpaperServer.shared();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        RecyclerView trending = activity.findViewById(R.id.rv_trending);
        // At most 500 rounds of a 10 ms sleep plus an idle, about five seconds, stopping early
        // once the adapter exists and holds items. If the list never fills, the test fails later,
        // at the item count or at the final assert.
        for (int i = 0; i < 500 && (trending.getAdapter() == null || trending.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further fixed hundred rounds let callbacks that follow the first items settle before
        // the titles are read and the screen is drawn.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab is expected to have a custom view holding a tv_title TextView; a tab
            // without one throws here.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        int wallpapers = trending.getAdapter().getItemCount();
        System.out.println("Tabs: " + String.join(", ", titles));
        System.out.println("Trending tab: " + wallpapers + " wallpapers");

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at xhdpi, a window filling 360x640 dp
        // gives 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "main-screen.png");
        // mkdirs creates target if it is missing; the relative path resolves against the working
        // directory.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        assertTrue(wallpapers > 0);
    }
}
