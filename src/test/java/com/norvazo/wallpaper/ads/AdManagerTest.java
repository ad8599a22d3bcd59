/*
 * Checks AdManager's start-up order with a listener that records each callback name in turn. Both
 * tests rely on the no-fill answer arriving only when the main looper is idled. The second test
 * pauses before idling, so the callbacks are held back until resume.
 */
package com.norvazo.wallpaper.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up interstitial: the ad stand-in answers no fill. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> calls = new ArrayList<>();
    private final AdManager.AdListener screen = new AdManager.AdListener() {
        @Override
        public void hideSplash() {
            calls.add("hideSplash");
        }

        @Override
        public void onPermissionRequest() {
            calls.add("onPermissionRequest");
        }

        @Override
        public void showExitDialog() {
            calls.add("showExitDialog");
        }
    };

    @Test
    public void failedInterstitialHidesSplashThenAsksPermission() {
        AdManager adManager = new AdManager(RuntimeEnvironment.getApplication(), null, screen);
        adManager.load();
        // Still empty after load(). This shows an interstitial was created, because a null one
        // would finish start-up at once, and that its answer has not run yet.
        assertEquals(0, calls.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hideSplash", "onPermissionRequest"), calls);

        // Nothing loaded, so the exit dialog stands in for the interstitial.
        adManager.showInterstitial();
        assertEquals("showExitDialog", calls.get(2));
    }

    @Test
    public void answerWhilePausedWaitsForResume() {
        AdManager adManager = new AdManager(RuntimeEnvironment.getApplication(), null, screen);
        adManager.load();
        adManager.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());

        adManager.resume();
        // resume() replays the pending start step synchronously, so no idle is needed before
        // checking.
        assertEquals(List.of("hideSplash", "onPermissionRequest"), calls);
    }
}
