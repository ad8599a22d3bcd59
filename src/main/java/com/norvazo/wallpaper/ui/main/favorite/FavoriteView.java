/*
 * Callbacks the presenter uses to show favorites or an error, combined with the refresh and
 * item-click listeners that FavoriteFragment implements.
 */
package com.norvazo.wallpaper.ui.main.favorite;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;

import java.util.List;

interface FavoriteView extends SwipeRefreshLayout.OnRefreshListener, BaseView, ItemWallpaperAdapter.OnItemClickListener {
    void showFavorites(List<Wallpaper> wallpapers);
    void showError(String message);
}
