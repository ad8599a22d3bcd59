/*
 * Links the fragment's annotated fields and click handlers to views in its inflated layout, and
 * undoes that link in unbind. The constructor looks up each id in source, casts it to the field's
 * type and stores it in the fragment. It also sets click listeners that call onSearch for the
 * search button and onViewClicked for the reload text. The target and both clickable views are
 * kept so unbind can null the fields and remove the listeners.
 */
package com.norvazo.wallpaper.ui.main.favorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  private View floatingSearchView;

  private View reloadView;

  public FavoriteFragment_ViewBinding(final FavoriteFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the quoted field if the id is missing from the
    // layout or has another type.
    target.rvFavorite = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvFavorite'", RecyclerView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
    target.frEmptyData = Utils.findRequiredViewAsType(source, R.id.fr_empty_data, "field 'frEmptyData'", FrameLayout.class);
    // The search button is both a field and a click target, so it is found once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.floating_search, "field 'floatingSearch' and method 'onSearch'");
    target.floatingSearch = Utils.castView(view, R.id.floating_search, "field 'floatingSearch'", FloatingActionButton.class);
    floatingSearchView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not open search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    // The reload text has only a click handler and no field, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    // A null target means unbind already ran; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavorite = null;
    target.llError = null;
    target.swipeRefreshLayout = null;
    target.indicatorLoading = null;
    target.frEmptyData = null;
    target.floatingSearch = null;

    // Clearing the listeners drops the anonymous listeners, which hold the fragment as target.
    floatingSearchView.setOnClickListener(null);
    floatingSearchView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
