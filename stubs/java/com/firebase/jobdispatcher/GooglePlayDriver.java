// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (Firebase JobDispatcher, not served
// here). The real driver hands jobs to Play services' scheduler, a host that is not here.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the scheduled jobs by tag and runs each one on the main looper once the start of its
 * window has passed: a new instance of its JobService gets this driver's context and onStartJob.
 * A one-off job is dropped once it has run; a recurring one stays kept and runs again at the end
 * of each window, once a run has ended (onStartJob answered false).
 */
public final class GooglePlayDriver {
    private static final String TAG = "GooglePlayDriver";
    private static final Map<String, Job> scheduledJobs = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public GooglePlayDriver(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** A job whose tag is already kept stays as it is unless the new one replaces the current. */
    void schedule(final Job job) {
        synchronized (scheduledJobs) {
            if (scheduledJobs.containsKey(job.getTag()) && !job.replaceCurrent) {
                return;
            }
            scheduledJobs.put(job.getTag(), job);
        }
        MAIN.postDelayed(() -> run(job), job.trigger == null ? 0 : job.trigger.windowStart * 1000L);
    }

    private void run(Job job) {
        synchronized (scheduledJobs) {
            // A job replaced in the meantime does not run.
            if (scheduledJobs.get(job.getTag()) != job) return;
            if (!job.recurring) scheduledJobs.remove(job.getTag());
        }
        boolean stillRunning = false;
        try {
            JobService service = job.getService().getDeclaredConstructor().newInstance();
            stillRunning = service.runJob(context, job);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Cannot create " + job.getService().getName(), e);
        }
        // A job that answered it is still running is held until it finishes, as the real
        // scheduler holds it; no caller finishes one, so it does not run again.
        if (job.recurring && job.trigger != null && !stillRunning) {
            MAIN.postDelayed(() -> run(job), job.trigger.windowEnd * 1000L);
        }
    }
}
