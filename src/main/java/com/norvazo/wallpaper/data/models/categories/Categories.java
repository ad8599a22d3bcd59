package com.norvazo.wallpaper.data.models.categories;

import java.io.Serializable;
import java.util.List;

/**
 * The category list that WallpaperCallback hands to a CategoriesCallback.
 */
public class Categories implements Serializable {

    private List<Category> listCategory;

    public List<Category> getListCategory() {
        return listCategory;
    }

    public void setListCategory(List<Category> listCategory) {
        this.listCategory = listCategory;
    }
}
