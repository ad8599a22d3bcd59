/*
 * Contract for the wallpaper-selection screen: it can be told to show a category list, show a page
 * of wallpapers, or hide the wallpaper list. It also takes pull-to-refresh and category-click
 * events, so one implementer handles both.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ui.main.category.ItemCategoryAdapter;

import java.util.List;

public interface SelectImageView extends SwipeRefreshLayout.OnRefreshListener, BaseView, ItemCategoryAdapter.OnCategoryClickListener {
    void showCategories(List<Category> list);

    void showWallpapers(List<Wallpaper> listWallpaper);

    /**
     * Expected to reset any pending page request as well as hiding the list, as
     * SelectImageFragment does.
     */
    void hideWallpaperList();
}
