/*
 * The downloads screen as the presenter sees it: it receives the full saved list through
 * showWallpapers or a failure through showError, and also handles pull-to-refresh and taps on grid
 * items.
 */
package com.norvazo.wallpaper.ui.main.download;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;

import java.util.List;

public interface DownloadView
    extends SwipeRefreshLayout.OnRefreshListener, BaseView, ItemWallpaperAdapter.OnItemClickListener
{
  void showWallpapers(List<Wallpaper> wallpapers);

  void showError(String error);
}
