// Stand-in for com.downloader.Progress (PRDownloader, not served here).
package com.downloader;

/**
 * Bytes received so far and the whole size (-1 when the server does not say).
 */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
