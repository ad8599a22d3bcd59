/*
 * Presenter contract with a single request to load the favorites.
 */
package com.norvazo.wallpaper.ui.main.favorite;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface FavoritePresenter<V extends FavoriteView> extends Presenter<V> {
        void loadFavorites();
    }
