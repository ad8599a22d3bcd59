/*
 * Adds favorite and download state updates to the base view contract.
 */
package com.norvazo.wallpaper.ui.wallpaper.details;

import com.norvazo.wallpaper.ui.base.BaseView;

public interface WallpaperDetailsView extends BaseView {
    void updateFavoriteState(boolean favorite);

    void updateDownloadState(boolean downloaded);
}
