/*
 * Callbacks the trending presenter drives. showWallpapers and showError report a load's outcome,
 * and the extended listener interfaces make the screen handle pull-to-refresh and grid clicks too.
 */
package com.norvazo.wallpaper.ui.main.trending;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;

import java.util.List;

public interface TrendingView extends SwipeRefreshLayout.OnRefreshListener, BaseView, ItemWallpaperAdapter.OnItemClickListener {
    void showWallpapers(List<Wallpaper> wallpaperList);

    void showError();
}
