// Stand-in for PRDownloader's com.downloader.request.DownloadRequestBuilder (not served here; kept in
// com.downloader, as callers never name it).
package com.downloader;

/**
 * What to download and where to; build() makes the request.
 */
public final class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
