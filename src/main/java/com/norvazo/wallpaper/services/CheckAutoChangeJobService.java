/*
 * Schedules a recurring Firebase JobDispatcher job that, on each run, starts the auto-change
 * wallpaper service when the preference enables it and the service is not already running.
 * schedule builds the job and replaces any earlier one with the same tag, and onStartJob does the
 * check synchronously and reports the job finished.
 */
package com.norvazo.wallpaper.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.common.CollectionUtils;
import com.common.DebugLog;

public class CheckAutoChangeJobService extends JobService {


    public static void schedule(Context context) {
        try {

            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(
                    new GooglePlayDriver(context));
            Job myJob = dispatcher.newJobBuilder()
                    .setService(CheckAutoChangeJobService.class)
                    .setTag("check_auto_change_service_job_tag")
                    .setTrigger(Trigger.executionWindow(0, 8 * 60))
                    .setRecurring(true)
                    .setReplaceCurrent(true)
                    .build();
            // mustSchedule throws when scheduling fails; the catch only prints the stack trace, so
            // callers of schedule never see an exception.
            dispatcher.mustSchedule(myJob);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        DebugLog.info("onStartJob");

        Context context = getApplicationContext();

        // Start Auto Change wallpaper
        AppPreferences prefs = new AppPreferences(context);
        if (prefs.isAutoChangeEnabled() &&
                !CollectionUtils.isServiceRunning(context, AutoChangeWallpaperService.class)) {
            Intent autoChangeServiceIntent = new Intent(context, AutoChangeWallpaperService.class);
            ContextCompat.startForegroundService(context, autoChangeServiceIntent);
        }

        // false: the check is done here, so the job ends now and its next run can be scheduled.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        DebugLog.info("onStopJob");
        // false: nothing is left to retry, since the work finished inside onStartJob.
        return false;
    }
}
