/*
 * Shows the wallpapers saved on the device in a two-column grid. The presenter is asked for the
 * whole list on start, on pull-to-refresh and from the reload button. Each showWallpapers replaces
 * the list shared with the adapter and then runs onReady, which shows the empty view and loads its
 * ad when nothing is saved. showError hides the grid behind the error view, and onReady leaves the
 * empty view alone while that error view is visible.
 */
package com.norvazo.wallpaper.ui.main.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.NetworkUtils;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;
import com.norvazo.wallpaper.ui.views.EmptyDataView;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment<DownloadPresenter> implements DownloadView {
  private Unbinder unbinder;
  @BindView(R.id.rv_download)
  RecyclerView rvDownload;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.fr_empty_data)
  FrameLayout frEmptyData;
  @BindView(R.id.ll_error)
  LinearLayout llError;
  @BindView(R.id.indicator_loading)
  AVLoadingIndicatorView indicatorLoading;

  private ItemWallpaperAdapter adapter;
  /**
   * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
   */
  private List<Wallpaper> wallpapers = new ArrayList<>();
  private EmptyDataView emptyDataView;

  public static DownloadFragment newInstance() {
    Bundle bundle = new Bundle();
    DownloadFragment fragment = new DownloadFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new DownloadPresenterImpl<>(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_download, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    adapter = new ItemWallpaperAdapter(context, wallpapers, this);
    rvDownload.setLayoutManager(new GridLayoutManager(context, 2));
    rvDownload.setAdapter(adapter);
    swipeRefreshLayout.setOnRefreshListener(this);
    // Created once per view. onReady loads its ad only when the list turns out empty.
    emptyDataView = new EmptyDataView(context);
    frEmptyData.addView(emptyDataView);

    indicatorLoading.show();
    llError.setVisibility(View.GONE);
    // The error and empty views both start hidden; onReady decides about the empty view once data
    // arrives.
    frEmptyData.setVisibility(View.GONE);

    presenter.loadDownloads();
  }

  @OnClick(R.id.tv_reload)
  public void onViewClicked() {
    // Offline, only a network message is shown and the error view stays as it is.
    if (!NetworkUtils.isConnected(context)) {
      NetworkUtils.showNetworkError(context);
      return;
    }
    llError.setVisibility(View.GONE);
    indicatorLoading.show();
    presenter.loadDownloads();
  }

  @Override
  public void showWallpapers(List<Wallpaper> wallpapers) {
    // The presenter delivers the complete saved list each time, so the old contents are dropped
    // before the new ones are added.
    this.wallpapers.clear();
    indicatorLoading.hide();
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }
    rvDownload.setVisibility(View.VISIBLE);
    this.wallpapers.addAll(wallpapers);
    adapter.notifyDataSetChanged();
    onReady();
  }

  @Override
  public void onReady() {
    super.onReady();
    // the error view takes precedence over the empty view
    if (llError.getVisibility() == View.VISIBLE) {
      return;
    }
    // Example: zero saved wallpapers show the empty view and request its ad; one or more hide it.
    if (wallpapers.isEmpty()) {
      frEmptyData.setVisibility(View.VISIBLE);
      emptyDataView.loadAd();
    } else {
      frEmptyData.setVisibility(View.GONE);
    }
  }

  @Override
  public void showError(String error) {
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }

    rvDownload.setVisibility(View.GONE);
    indicatorLoading.hide();
    llError.setVisibility(View.VISIBLE);
  }

  /**
   * No connectivity check here; when offline the presenter answers with showError, which stops the
   * refresh spinner.
   */
  @Override
  public void onRefresh() {
    presenter.loadDownloads();
    llError.setVisibility(View.GONE);
    indicatorLoading.hide();
  }

  @Override
  public void onItemClick(int position) {
    // Hands over a copy, so later clearing and refilling this list leaves the passed list as it
    // was.
    WallpaperActivity.start(context, new ArrayList<>(wallpapers), position);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // release the view bindings
    unbinder.unbind();
  }
}
