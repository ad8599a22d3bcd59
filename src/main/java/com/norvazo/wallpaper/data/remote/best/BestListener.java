/*
 * Callback for best-wallpaper requests: each delivery carries the request key, with best
 * wallpapers, a plain wallpaper list or an error description.
 */
package com.norvazo.wallpaper.data.remote.best;

import com.norvazo.wallpaper.data.api.RequestTarget;
import com.norvazo.wallpaper.data.models.best.BestWallPapers;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;

/**
 * Listener for request best wallpapers
 */
public interface BestListener extends RequestTarget {
    void deliverBestWallpapers(String requestKey, BestWallPapers bestWallPapers);

    void deliverWallpapers(String requestKey, Wallpapers wallpapers);

    void deliverError(String requestKey, String description);
}
