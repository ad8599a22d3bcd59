/*
 * Periodic background job that keeps the auto-change wallpaper service alive. scheduleJob
 * registers the job under the tag that AutoChangeJobCreator maps back to this class. Each run
 * reads the preferences and, when auto-change is on and the service is not running, starts it as a
 * foreground service.
 */
package com.norvazo.wallpaper.job;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.common.CollectionUtils;
import com.common.DebugLog;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.services.AutoChangeWallpaperService;

public class FrequencyCheckJob extends Job {

    /**
     * Runs at the job library's minimum period. With setUpdateCurrent(true), calling this again
     * replaces the request with the same tag instead of queuing a second one.
     */
    public static void scheduleJob() {
        new JobRequest.Builder("job_frequency_check_auto_change_service_tag")
                .setPeriodic(JobRequest.MIN_INTERVAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    // Restarts the auto-change service when the feature is enabled but the service is not running.
    @Override
    protected Result onRunJob(Params params) {
        DebugLog.log("");
        Context context = getContext();
        AppPreferences preferences = new AppPreferences(context);
        if (preferences.isAutoChangeEnabled()) {
            boolean isRunService = CollectionUtils.isServiceRunning(context, AutoChangeWallpaperService.class);
            if (!isRunService) {
                Intent intentService = new Intent(context, AutoChangeWallpaperService.class);
                ContextCompat.startForegroundService(context, intentService);
            }
        }

        // Success is returned in every case, including when the feature is off, so the periodic
        // job keeps running.
        return Result.SUCCESS;
    }
}
