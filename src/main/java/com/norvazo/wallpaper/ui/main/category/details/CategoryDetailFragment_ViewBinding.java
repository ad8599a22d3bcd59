/*
 * Connects a CategoryDetailFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click listeners that call
 * onViewClicked and fakeClick. unbind undoes this once, nulling the view fields and removing both
 * listeners; a second call throws. The fragment gets this object from ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView.
 */
package com.norvazo.wallpaper.ui.main.category.details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CategoryDetailFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private CategoryDetailFragment target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View reloadView;

  private View containerView;

  public CategoryDetailFragment_ViewBinding(final CategoryDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or its view is not of the given
    // class; the quoted text names the field in that message.
    target.rvWallpaper = Utils.findRequiredViewAsType(source, R.id.rv_wallpaper, "field 'rvWallpaper'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
    target.indicatorLoadMore = Utils.findRequiredViewAsType(source, R.id.indicator_load_more, "field 'indicatorLoadMore'", AVLoadingIndicatorView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    reloadView = view;
    // The debouncing listener ignores clicks arriving right after one it has just handled, so a
    // quick double tap reloads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_container, "method 'fakeClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryDetailFragment target = this.target;
    // Checked before any field is touched, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWallpaper = null;
    target.swipeRefreshLayout = null;
    target.llError = null;
    target.indicatorLoading = null;
    target.indicatorLoadMore = null;
    target.toolbar = null;
    target.appbarLayout = null;

    // Clearing the listeners drops the references the views hold to the fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
