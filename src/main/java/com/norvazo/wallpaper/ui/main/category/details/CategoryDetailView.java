/*
 * The screen side of the category grid: it receives each loaded page through showWallpapers and
 * failures through showError, and also handles pull-to-refresh and item taps.
 */
package com.norvazo.wallpaper.ui.main.category.details;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;

import java.util.List;

public interface CategoryDetailView
    extends SwipeRefreshLayout.OnRefreshListener, BaseView, ItemWallpaperAdapter.OnItemClickListener
{
  void showWallpapers(List<Wallpaper> wallpapers);


  void showError();
}
