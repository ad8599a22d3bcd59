// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

/**
 * What a running job is told about itself.
 */
public interface JobParameters {

    Class<? extends JobService> getService();

    String getTag();
}
