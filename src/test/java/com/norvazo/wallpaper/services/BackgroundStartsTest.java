/*
 * Checks three entry points that start AutoChangeWallpaperService only while auto change is
 * enabled in the settings store. They are the boot completed broadcast to BootUpReceiver,
 * CheckAutoChangeJobService.schedule, and android-job's periodic request, which is run directly
 * through JobProxy.Common. After each step the main looper is idled, and assertStarted takes the
 * next started service intent from the application shadow. That consumes it, so one start can't
 * satisfy a later check. A second test shows the scheduled check starts the service again within
 * eight minutes of looper time.
 */
package com.norvazo.wallpaper.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.receivers.BootUpReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boot receiver, the job dispatcher's job service and android-job's periodic job. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundStartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachStartsTheServiceOnlyWhileAutoChangeIsOn() throws Exception {
        DataManager.getInstance().open(app);
        // Off is tried before on. In each pass, every entry point is checked against the same
        // setting.
        for (boolean on : new boolean[]{false, true}) {
            DataManager.getInstance().getSettingsStore().setAutoChangeEnabled(on);

            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootUpReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertStarted(on);

            CheckAutoChangeJobService.schedule(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertStarted(on);

            // Runs the request that BaseApplication scheduled, as the platform's job service does when it is due.
            JobRequest request = JobManager.instance().getAllJobRequestsForTag("job_frequency_check_auto_change_service_tag").iterator().next();
            // The request is run with a JobProxy.Common built for its job id, without waiting on
            // the platform scheduler.
            new JobProxy.Common(app, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
            assertStarted(on);
        }
    }

    @Test
    public void withAutoChangeOnTheWatchdogRunsAgainWithinEightMinutes() throws Exception {
        DataManager.getInstance().open(app);
        DataManager.getInstance().getSettingsStore().setAutoChangeEnabled(true);
        CheckAutoChangeJobService.schedule(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(true);

        // The first start was already consumed above, so a new intent after eight minutes of
        // looper clock means the check ran again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        assertStarted(true);
    }

    private void assertStarted(boolean on) {
        // getNextStartedService removes the intent it returns, so each check sees only starts made
        // since the previous check.
        Intent started = shadowOf(app).getNextStartedService();
        if (on) {
            assertEquals(AutoChangeWallpaperService.class.getName(), started.getComponent().getClassName());
        } else {
            assertNull(started);
        }
    }
}
