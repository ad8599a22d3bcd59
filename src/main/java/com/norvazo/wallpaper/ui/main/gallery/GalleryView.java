/*
 * Defines the screen the presenter drives: the folder list, one folder's wallpapers, or an error.
 * It also combines the refresh, wallpaper-click and folder-click listeners, so one object can
 * serve the swipe layout and both adapters.
 */
package com.norvazo.wallpaper.ui.main.gallery;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.GalleryFolder;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;

import java.util.List;

/**
 * Gallery View
 */
public interface GalleryView extends
        SwipeRefreshLayout.OnRefreshListener,
        BaseView,
        ItemWallpaperAdapter.OnItemClickListener,
        ItemGalleryFolder.OnFolderClickListener
{
    void showFolders(List<GalleryFolder> folders);
    void showWallpapers(List<Wallpaper> wallpapers);
    void showError(String message);
}
