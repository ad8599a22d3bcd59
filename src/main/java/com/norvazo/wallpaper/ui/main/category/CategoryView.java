/*
 * Callbacks the category screen offers its presenter, combined with pull-to-refresh and category
 * click listeners so one fragment implements all three.
 */
package com.norvazo.wallpaper.ui.main.category;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.ui.base.BaseView;

import java.util.List;

interface CategoryView extends SwipeRefreshLayout.OnRefreshListener, BaseView, ItemCategoryAdapter.OnCategoryClickListener {
    void showCategories(List<Category> list);

    void showError();
}
