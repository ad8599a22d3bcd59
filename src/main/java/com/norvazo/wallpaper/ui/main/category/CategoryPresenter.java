/*
 * Presenter contract for the category screen: load requests plus the loader's category result
 * callbacks.
 */
package com.norvazo.wallpaper.ui.main.category;

import com.norvazo.wallpaper.data.api.loader.CategoriesCallback;
import com.norvazo.wallpaper.ui.base.Presenter;

interface CategoryPresenter<V extends CategoryView> extends CategoriesCallback, Presenter<V> {
    void loadCategories();
}
