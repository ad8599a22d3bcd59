/*
 * Receives the parsed category list or an error message from WallpaperCallback for a category
 * request.
 */
package com.norvazo.wallpaper.data.api.loader;

import com.norvazo.wallpaper.data.api.RequestTarget;
import com.norvazo.wallpaper.data.models.categories.Categories;

public interface CategoriesCallback extends RequestTarget {

    void onCategories(Categories categories);

    void onCategoriesError(String error);
}
