// Stand-in for com.downloader.OnDownloadListener (PRDownloader, not served here).
package com.downloader;

/**
 * Told once a download ends: the file is complete, or it failed.
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
