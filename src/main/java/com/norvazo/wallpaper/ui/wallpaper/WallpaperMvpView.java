/*
 * View contract for the wallpaper pager: it receives the list to page through and the index to
 * open.
 */
package com.norvazo.wallpaper.ui.wallpaper;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;

import java.util.List;

public interface WallpaperMvpView extends BaseView {

    void showWallpapers(List<Wallpaper> wallpapers, int position);
}
