/*
 * Declares the callbacks a presenter uses to push display strings for each setting into the detail
 * screen.
 */
package com.norvazo.wallpaper.ui.main.settings;

import com.norvazo.wallpaper.ui.base.BaseView;

public interface SettingDetailView extends BaseView {
    void showCacheSize(String cacheSize);

    void showDefaultLanguage(String defaultLanguage);

    void showCacheUsed(String cacheUsed);

    void showDownloadItems(String downloadItems);

    void showFavoriteItems(String favoriteItems);

    void showAutoChangeWallpaperStatus(String autoChangeWallpaperStatus);
}
