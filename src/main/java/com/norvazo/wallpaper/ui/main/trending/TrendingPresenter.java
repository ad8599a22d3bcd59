/*
 * Presenter contract for the trending screen: a Presenter over a TrendingView that adds
 * loadWallpapers to start a load.
 */
package com.norvazo.wallpaper.ui.main.trending;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface TrendingPresenter<V extends TrendingView> extends Presenter<V> {
    void loadWallpapers();
}
