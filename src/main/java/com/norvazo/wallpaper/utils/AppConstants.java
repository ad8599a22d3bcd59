/*
 * Shared constants: a 15-minute refresh interval (900000 ms), plus selectable cache-size labels
 * and interval minute values.
 */
package com.norvazo.wallpaper.utils;

import java.util.concurrent.TimeUnit;

public interface AppConstants {
    long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(15);
    String[] CACHE_SIZES = new String[]{
            "100MB",
            "200MB",
            "500MB",
            "1GB"
    };
    Integer[] INTERVAL_MINUTES = new Integer[]{
            5, 10, 15, 30, 60
    };
}
