/*
 * Receives category search results or an error, each tagged with its request key; errors carry no
 * description.
 */
package com.norvazo.wallpaper.data.remote.category;

import com.norvazo.wallpaper.data.api.RequestTarget;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;

public interface CategoryListener extends RequestTarget {
    void deliverWallpapers(String requestKey, Wallpapers wallpapers);

    void deliverError(String requestKey);
}
