/*
 * Fetches a category's wallpapers page by page through a WallpaperLoader and reports each result
 * to the attached view. page and categoryId persist between calls. loadFirstPage resets page to 1
 * and records the id; loadNextPage increments page and reuses that id. An error steps page back so
 * the same page is requested again.
 */
package com.norvazo.wallpaper.ui.main.category.details;

import android.content.Context;
import android.os.Bundle;

import com.norvazo.wallpaper.data.api.loader.WallpapersCallback;
import com.norvazo.wallpaper.data.api.loader.WallpaperLoader;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;
import com.norvazo.wallpaper.ui.base.BasePresenter;

public class CategoryDetailPresenterImpl<V extends CategoryDetailView>
    extends BasePresenter<V>
    implements WallpapersCallback, CategoryDetailPresenter<V>
{

  /**
   * Remains -1 until a bundle containing KEY_CATEGORY_ID arrives.
   */
  private int categoryId = -1;
  private int page = 1;
  private WallpaperLoader loader;

  CategoryDetailPresenterImpl(Context context) {
    super(context);
    loader = new WallpaperLoader(this);
  }

  @Override
  public void loadFirstPage(Bundle extras) {
    page = 1;
    // Without the id nothing is requested and the view gets no answer, although page has already
    // been reset to 1.
    if (extras != null) {
      if (extras.containsKey("KEY_CATEGORY_ID")) {
        categoryId = extras.getInt("KEY_CATEGORY_ID");
        loader.loadCategoryWallpapers(context, String.valueOf(categoryId), String.valueOf(page));
      }
    }

  }

  @Override
  public void loadNextPage() {
    page++;
    loader.loadCategoryWallpapers(context, String.valueOf(categoryId), String.valueOf(page));
  }


  @Override
  public void onWallpapers(Wallpapers wallpapers) {
    if (isViewAttached() && wallpapers != null) {
      getView().showWallpapers(wallpapers.getListWallpaper());
    }
  }

  @Override
  public void onWallpapersError(String error) {
    if (isViewAttached()) {
      getView().showError();
    }
    // step back so the failed page is requested again
    if (page > 1) {
      page--;
    }
  }
}
