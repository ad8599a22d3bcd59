// Stand-in for com.downloader.OnCancelListener (PRDownloader, not served here).
package com.downloader;

/**
 * Told when a download is cancelled.
 */
public interface OnCancelListener {

    void onCancel();
}
