/*
 * Connects a DownloadFragment to its inflated layout. Each required view is found by id and stored
 * in the fragment's fields, and taps on the reload text reach onViewClicked through a debounced
 * listener. unbind clears those fields and the listener once and throws if called again. The
 * fragment gets this object from ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.norvazo.wallpaper.ui.main.download;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  /**
   * Held only so unbind can remove the click listener it installed.
   */
  private View reloadView;

  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or its view is not of the given class, so the layout
    // must contain all five views.
    target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.frEmptyData = Utils.findRequiredViewAsType(source, R.id.fr_empty_data, "field 'frEmptyData'", FrameLayout.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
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
    DownloadFragment target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind raises an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDownload = null;
    target.swipeRefreshLayout = null;
    target.frEmptyData = null;
    target.llError = null;
    target.indicatorLoading = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
