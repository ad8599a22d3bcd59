/*
 * Loads categories for a CategoryView, first from a JSON cache in the settings store and then
 * through a loader whose results come back to this presenter's callbacks.
 */
package com.norvazo.wallpaper.ui.main.category;

import android.content.Context;

import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.categories.Categories;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.api.loader.WallpaperLoader;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.common.CollectionUtils;
import com.common.DatabaseHelper;

import java.util.List;

class CategoryPresenterImpl<V extends CategoryView> extends BasePresenter<V> implements CategoryPresenter<V> {

    private WallpaperLoader categoryRepository;

    CategoryPresenterImpl(Context context) {
        super(context);
        // Passing this presenter makes it the receiver of onCategories and onCategoriesError.
        categoryRepository = new WallpaperLoader(this);
    }

    @Override
    public void loadCategories() {
        // Show the cached categories first, then request fresh ones
        List list = DatabaseHelper.listFromJson(DataManager.getInstance().getSettingsStore().getCategoryDataCache(), Category.class);
        // With an empty cache nothing is shown early, so the screen keeps its loading indicator
        // until the loader answers.
        if (!CollectionUtils.isEmpty(list)) {
            getView().showCategories(list);
        }
        categoryRepository.loadCategories(context);
    }

    @Override
    public void onCategories(Categories categories) {
        // Results can arrive after the view is detached, so both callbacks drop them in that case.
        if (isViewAttached()) {
            getView().showCategories(categories.getListCategory());
        }
    }

    @Override
    public void onCategoriesError(String error) {
        if (isViewAttached()) {
            getView().showError();
        }
    }
}
