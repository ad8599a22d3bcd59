package com.norvazo.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.norvazo.wallpaper.ui.base.BaseActivity;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.base.Presenter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test support shared by the screen tests: a host with MainActivity's theme and container, waits and taps. */
public final class Screens {

    /**
     * A BaseActivity, as MainActivity is, with the app theme and MainActivity's
     * fr_fragment_container_main as its content; its screens' loading dialogs show as in the app.
     */
    public static class HostActivity extends BaseActivity<Presenter> {
        @Override
        protected BasePresenter createPresenter() {
            return null;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fr_fragment_container_main);
            setContentView(container);
        }
    }

    private Screens() {
    }

    /** Starts a HostActivity and adds the fragment into its container, as the app adds its screens. */
    public static ActivityController<HostActivity> host(Fragment fragment) {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.fr_fragment_container_main, fragment).commitNow();
        return controller;
    }

    /** Lets background work finish and the main looper (and its clock) run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a view once ButterKnife's debounce of the previous tap has ended. */
    public static void click(View parent, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        parent.findViewById(id).performClick();
    }
}
