/*
 * Declares the settings actions the detail screen asks of its presenter, from loading values to
 * clearing stored data.
 */
package com.norvazo.wallpaper.ui.main.settings;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface SettingDetailPresenter<V extends SettingDetailView> extends Presenter<V> {
    void loadSettings();

    int getCacheSizeOptionIndex();

    void setCacheMaximumSize(int which);

    void changeLanguage();

    void clearCache();

    void clearDownloads();

    void clearFavorites();
}
