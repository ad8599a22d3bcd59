// Stand-in for com.downloader.OnStartOrResumeListener (PRDownloader, not served here).
package com.downloader;

/**
 * Told when a download starts.
 */
public interface OnStartOrResumeListener {

    void onStartOrResume();
}
