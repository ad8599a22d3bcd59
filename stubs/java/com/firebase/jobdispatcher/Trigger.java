// Stand-in for com.firebase.jobdispatcher.Trigger (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

/**
 * When a job may run: a window of seconds from the moment it is scheduled. This stand-in runs
 * the job at the start of the window, and a recurring job again each time its window ends.
 */
public final class Trigger {
    final int windowStart;
    final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Invalid execution window: " + windowStart + ".." + windowEnd);
        }
        return new Trigger(windowStart, windowEnd);
    }
}
