// Stand-in for PRDownloader's com.downloader.request.DownloadRequest (not served here; kept in
// com.downloader, as callers never name it): a real download with OkHttp.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download. start() fetches the URL on OkHttp's threads into "fileName.temp" in the folder
 * and renames it to the file name when complete. Every listener is told on the main looper; a
 * cancelled download tells only its cancel listener.
 */
public final class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    private Call call;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * This stub stores the pause listener but never calls it, since it has no pause or resume;
     * PRDownloader calls it when a running download is paused.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id, which cancel takes. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        downloadId = NEXT_ID.getAndIncrement();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            fail(new Error(false, "Bad URL: " + url));
            return downloadId;
        }
        call = CLIENT.newCall(request);
        RUNNING.put(downloadId, this);
        MAIN.post(() -> {
            if (!cancelled && onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new Error(false, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(new Error(true, response.code() + " " + response.message()));
                    } else {
                        save(body);
                    }
                } catch (IOException e) {
                    fail(new Error(false, String.valueOf(e.getMessage())));
                }
            }
        });
        return downloadId;
    }

    private void save(ResponseBody body) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dirPath);
        }
        File temp = new File(dir, fileName + ".temp");
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final Progress progress = new Progress(current, total);
                MAIN.post(() -> {
                    if (!cancelled && onProgressListener != null) onProgressListener.onProgress(progress);
                });
            }
        }
        File target = new File(dir, fileName);
        if (cancelled) {
            temp.delete();
            return;
        }
        if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
        RUNNING.remove(downloadId);
        MAIN.post(() -> {
            if (!cancelled && onDownloadListener != null) onDownloadListener.onDownloadComplete();
        });
    }

    private void fail(final Error error) {
        RUNNING.remove(downloadId);
        new File(dirPath, fileName + ".temp").delete();
        MAIN.post(() -> {
            if (!cancelled && onDownloadListener != null) onDownloadListener.onError(error);
        });
    }

    static void cancel(int downloadId) {
        final DownloadRequest request = RUNNING.remove(downloadId);
        if (request == null) return;
        request.cancelled = true;
        request.call.cancel();
        MAIN.post(() -> {
            if (request.onCancelListener != null) request.onCancelListener.onCancel();
        });
    }
}
