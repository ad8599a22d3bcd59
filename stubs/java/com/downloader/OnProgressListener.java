// Stand-in for com.downloader.OnProgressListener (PRDownloader, not served here).
package com.downloader;

/**
 * Told the bytes received so far.
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
