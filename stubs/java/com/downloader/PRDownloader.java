// Stand-in for com.downloader.PRDownloader (PRDownloader, not served here): real downloads with
// OkHttp.
package com.downloader;

/**
 * Starts downloads of a URL into a folder under a file name, and cancels them by id.
 */
public final class PRDownloader {

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Cancels the running download with this id; an unknown or finished id is ignored. */
    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }
}
