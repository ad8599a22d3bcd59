/*
 * Downloads, one after another, the image of each auto-change wallpaper that has no local path
 * yet, saves it under the hidden auto-wallpaper folder, and writes the new path back to the
 * database. The list and the current index are shared state between start and the download
 * callbacks. Each finished or failed download moves the index forward and starts the next, so only
 * one transfer runs at a time. Calling start again replaces the list and restarts from the first
 * item.
 */
package com.norvazo.wallpaper.helper.download;

import android.text.TextUtils;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.common.CollectionUtils;
import com.common.DebugLog;
import com.norvazo.wallpaper.data.database.WallpaperDatabase;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.util.List;

/**
 * Downloads the auto-change wallpapers one after another and stores their local paths.
 */
public class AutoChangeDownloader {
    private final WallpaperDatabase repository;
    private List<WallpaperAutoChange> wallpapers;
    private int downloadId = -1;
    private int currentIndex = 0;

    public AutoChangeDownloader(WallpaperDatabase repository) {
        this.repository = repository;
    }

    /**
     * Resets the index before the chain starts, so a new list is always walked from its first
     * element.
     */
    public void start(List<WallpaperAutoChange> wallpapers) {
        this.wallpapers = wallpapers;
        currentIndex = 0;
        // The id from any earlier run is passed to PRDownloader.cancel before the new chain starts; it is -1
        // when none was started.
        PRDownloader.cancel(downloadId);
        downloadNext();
    }

    private void downloadNext() {
        // A null or empty list, or an index past the end, ends the chain with no further callback.
        if (CollectionUtils.isEmpty(wallpapers) || currentIndex >= wallpapers.size()) {
            return;
        }
        WallpaperAutoChange wallpaper = wallpapers.get(currentIndex);
        downloadWallpaper(wallpaper);
    }

    private void downloadWallpaper(final WallpaperAutoChange wallpaper) {
        if (wallpaper == null) return;
        // Items that already have a local path are skipped by advancing the index in the else
        // branch, so a rerun only fetches what is missing.
        if (TextUtils.isEmpty(wallpaper.getLocal_path())) {
            // The file name comes from the wallpaper id, for example id 42 gives
            // Auto_WallPaper_42.jpg. That prefix is what WallpaperStorage.saveCroppedImage checks
            // to pick the same folder.
            final String name = "Auto_WallPaper_" + wallpaper.getWallpaper_id() + ".jpg";
            DebugLog.log("Start download: " + wallpaper.getUrl_image());
            String urlImage = wallpaper.getUrl_image();
            try {
                // Spaces in the URL are encoded, so "a b.jpg" becomes "a%20b.jpg" before it goes
                // to the downloader.
                urlImage = urlImage.replaceAll(" ", "%20");
            } catch (Exception e) {
                DebugLog.logException(e);
            }
            final File file = WallpaperStorage.getAutoWallpaperFile(name);
            downloadId = PRDownloader.download(urlImage, file.getParentFile().getAbsolutePath(), name)
                    .build().start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The index is advanced before the list is searched, so the next call
                            // to downloadNext picks the following item.
                            currentIndex++;
                            for (WallpaperAutoChange w : wallpapers) {
                                if (w.getId().equals(wallpaper.getId())) {
                                    w.setLocal_path(file.getAbsolutePath());
                                    if (repository != null) repository.updateAutoChange(wallpaper);
                                    break;
                                }
                            }
                            downloadNext();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            currentIndex++;
                            downloadNext();
                        }
                    });
        } else {
            DebugLog.logInfo("Break: " + wallpaper.getLocal_path());
            currentIndex++;
            downloadNext();
        }
    }
}
