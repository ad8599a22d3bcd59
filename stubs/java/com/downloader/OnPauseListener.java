// Stand-in for com.downloader.OnPauseListener (PRDownloader, not served here).
package com.downloader;

/**
 * Told when a download pauses. Nothing pauses a download in this stand-in.
 */
public interface OnPauseListener {

    void onPause();
}
