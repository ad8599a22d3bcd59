/*
 * Presenter contract for the wallpaper pager, fed from the launching Intent's extras.
 */
package com.norvazo.wallpaper.ui.wallpaper;

import android.os.Bundle;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface WallpaperPresenter<V extends WallpaperMvpView> extends Presenter<V> {

    void loadFromBundle(Bundle bundle);
}
