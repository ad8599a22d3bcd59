/*
 * Reads the wallpaper list and the start index from a Bundle and passes them to the attached view.
 */
package com.norvazo.wallpaper.ui.wallpaper;

import android.content.Context;
import android.os.Bundle;

import com.norvazo.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;

public class WallpaperPresenterImpl<V extends WallpaperMvpView> extends BasePresenter<V> implements WallpaperPresenter<V> {

    WallpaperPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadFromBundle(Bundle bundle) {
        // With no bundle or no list key, nothing is passed on and the pager stays empty.
        if (bundle != null
                && bundle.containsKey("KEY_LIST_WALLPAPER")) {
            ArrayList wpList = bundle.getParcelableArrayList("KEY_LIST_WALLPAPER");
            // getInt gives 0 when the key is absent, which opens the first page.
            int position = bundle.getInt("KEY_POSITION_WALLPAPER");
            // If no view is attached, the data is dropped and is not retried.
            if (isViewAttached()) {
                getView().showWallpapers(wpList, position);
            }
        }
    }
}
