/*
 * Wires TrendingFragment's bound view fields and two click handlers to an inflated layout, and
 * takes them down again in unbind. The constructor looks up each id through Butter Knife's
 * required-view helpers, which fail on a missing id or a wrong type. It attaches debounced
 * listeners that call onSearch for the search button and onViewClicked for the reload text. unbind
 * nulls the fragment's fields and detaches both listeners.
 */
package com.norvazo.wallpaper.ui.main.trending;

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

public class TrendingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind nulls it first, so a second call hits the
   * check and throws.
   */
  private TrendingFragment target;

  private View viewFloatingSearch;

  /**
   * Kept because the reload text has no field on the fragment, and unbind needs the view to remove
   * its listener.
   */
  private View viewReload;

  public TrendingFragment_ViewBinding(TrendingFragment target, View source) {
    this.target = target;

    target.rvTrending = Utils.findRequiredViewAsType(source, R.id.rv_trending, "field 'rvTrending'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
    // Looked up once as a plain View because the same view backs both a field and a click method,
    // then cast for the field.
    View view = Utils.findRequiredView(source, R.id.floating_search, "field 'floatingSearch' and method 'onSearch'");
    target.floatingSearch = Utils.castView(view, R.id.floating_search, "field 'floatingSearch'", FloatingActionButton.class);
    viewFloatingSearch = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive before the main loop
    // re-enables it, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TrendingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTrending = null;
    target.swipeRefreshLayout = null;
    target.llError = null;
    target.indicatorLoading = null;
    target.floatingSearch = null;

    // Listeners are cleared through the kept views because the fragment's floatingSearch field is
    // already null at this point.
    viewFloatingSearch.setOnClickListener(null);
    viewFloatingSearch = null;
    viewReload.setOnClickListener(null);
    viewReload = null;
  }
}
