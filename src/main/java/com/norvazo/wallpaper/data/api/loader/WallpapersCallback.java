/*
 * Receives a parsed wallpaper list or an error message from WallpaperCallback for a
 * category-wallpaper request.
 */
package com.norvazo.wallpaper.data.api.loader;

import com.norvazo.wallpaper.data.api.RequestTarget;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;

public interface WallpapersCallback extends RequestTarget {

    void onWallpapers(Wallpapers wallpapers);

    void onWallpapersError(String error);
}
