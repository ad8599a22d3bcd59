/*
 * Declares the actions a wallpaper details screen can request: checking favorite and download
 * status, setting the home or lock wallpaper, optionally cropped to the visible area, favoriting,
 * downloading and sharing.
 */
package com.norvazo.wallpaper.ui.wallpaper.details;

import android.graphics.Bitmap;

import com.github.chrisbanes.photoview.PhotoView;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.Presenter;

public interface WallpaperDetailsPresenter<V extends WallpaperDetailsView>
    extends Presenter<V> {
    void checkFavorite(Wallpaper wallpaper);

    void checkDownloaded(Wallpaper wallpaper);

    void setSuppressNavigation(boolean suppress);

    /**
     * The crop flag asks for only the part of the bitmap visible in the given PhotoView.
     */
    void setWallpaper(Bitmap bitmap, boolean crop, PhotoView photoView);

    void setLockWallpaper(Bitmap bitmap, boolean crop, PhotoView photoView);

    void updateFavorite(Wallpaper wallpaper);

    void downloadWallpaper(Wallpaper wallpaper);

    void shareWallpaper(Wallpaper wallpaper);
}
