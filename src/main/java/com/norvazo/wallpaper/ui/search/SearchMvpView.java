/*
 * View contract for the search screen: the presenter pushes a result list or an error state into
 * it. The same view also takes swipe-to-refresh, wallpaper item clicks and search option clicks.
 */
package com.norvazo.wallpaper.ui.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;

import java.util.List;

public interface SearchMvpView extends SwipeRefreshLayout.OnRefreshListener, BaseView, ItemWallpaperAdapter.OnItemClickListener, ItemOptionSearchAdapter.OptionClickListener {
    void showWallpapers(List<Wallpaper> wallpapers);

    void showError();
}
