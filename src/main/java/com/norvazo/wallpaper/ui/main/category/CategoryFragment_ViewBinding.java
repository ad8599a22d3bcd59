/*
 * Connects CategoryFragment's annotated fields and click methods to views in its inflated layout,
 * and undoes that connection on unbind. The constructor finds each required view by id, stores it
 * in the fragment, and gives the search button and reload text click listeners that call onSearch
 * and onViewClicked. It keeps its own references to those two clickable views so unbind can detach
 * their listeners.
 */
package com.norvazo.wallpaper.ui.main.category;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  private View floatingSearchView;

  private View reloadView;

  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the view is missing or of another
    // type.
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rv_categories, "field 'rvCategories'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.floating_search, "field 'floatingSearch' and method 'onSearch'");
    target.floatingSearch = Utils.castView(view, R.id.floating_search, "field 'floatingSearch'", FloatingActionButton.class);
    floatingSearchView = view;
    // The debouncing listener ignores a click that follows another too quickly, so one tap opens
    // one search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategories = null;
    target.swipeRefreshLayout = null;
    target.llError = null;
    target.indicatorLoading = null;
    target.floatingSearch = null;

    floatingSearchView.setOnClickListener(null);
    floatingSearchView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
