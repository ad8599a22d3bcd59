/*
 * Lists what the selection screen asks of its presenter: wallpapers from categories, cache,
 * gallery or favorites, paging and reloading, shuffling, and applying a chosen list. Only
 * isCategoryMode answers directly.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.Presenter;

import java.util.List;

/**
 * Presenter contract for the wallpaper selection screen. Results come back through the view.
 */
public interface AutoWallpaperContract<V extends SelectImageView> extends Presenter<V> {
    void loadCategories();

    void shuffleWallpapers();

    void applyWallpapers(List<Wallpaper> selectedWallpapers);

    void loadCachedWallpapers();

    void loadGalleryWallpapers();

    void loadFavorites();

    void loadCategory(Category category);

    void reload();

    void loadNextPage();

    boolean isCategoryMode();
}
