/*
 * Maps the frequency-check job tag to a new FrequencyCheckJob, and returns null for any other tag.
 */
package com.norvazo.wallpaper.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AutoChangeJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "job_frequency_check_auto_change_service_tag":
                return new FrequencyCheckJob();
            default:
                return null;
        }
    }
}
