/*
 * Contract the category grid uses to request its first page, from arguments carrying the category
 * id, and each following page.
 */
package com.norvazo.wallpaper.ui.main.category.details;

import android.os.Bundle;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface CategoryDetailPresenter<V extends CategoryDetailView> extends Presenter<V> {
  void loadFirstPage(Bundle extras);

  void loadNextPage();
}
