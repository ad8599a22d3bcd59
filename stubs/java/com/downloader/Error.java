// Stand-in for com.downloader.Error (PRDownloader, not served here).
package com.downloader;

/**
 * Why a download failed: the server's answer (an HTTP status) or the connection.
 */
public class Error {
    private final boolean serverError;
    private final String message;

    Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    @Override
    public String toString() {
        return (serverError ? "Server error: " : "Connection error: ") + message;
    }
}
