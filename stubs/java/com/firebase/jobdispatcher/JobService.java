// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that runs scheduled jobs. The driver creates one per run and hands it its context.
 */
public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /** Gives this new instance its context and starts the job; returns onStartJob's answer. */
    final boolean runJob(Context context, JobParameters job) {
        attachBaseContext(context);
        return onStartJob(job);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
