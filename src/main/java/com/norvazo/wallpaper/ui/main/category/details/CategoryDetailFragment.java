/*
 * Shows one category's wallpapers as a paged two-column grid. A presenter does the loading and
 * answers through showWallpapers or showError. newInstance stores the category id and name in the
 * arguments: the name titles the toolbar, and the whole bundle goes to the presenter, which reads
 * the id itself. Scrolling to the last item asks for the next page, and isLoading blocks further
 * requests until an answer arrives. Pull-to-refresh and the reload button start again from page
 * one. The wallpapers list is shared with the adapter, so it is changed in place and each change
 * is followed by notifyDataSetChanged.
 */
package com.norvazo.wallpaper.ui.main.category.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.utils.CategoryNameLocalizer;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailFragment
    extends BaseFragment<CategoryDetailPresenter>
    implements CategoryDetailView
{

  /**
   * Set in onCreateView and released in onDestroyView, after which the bound view fields are null
   * again.
   */
  private Unbinder unbinder;

  @BindView(R.id.rv_wallpaper)
  RecyclerView rvWallpaper;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.ll_error)
  LinearLayout llError;
  @BindView(R.id.indicator_loading)
  AVLoadingIndicatorView indicatorLoading;
  @BindView(R.id.indicator_load_more)
  AVLoadingIndicatorView indicatorLoadMore;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.appbar_layout)
  AppBarLayout appbarLayout;

  private ItemWallpaperAdapter adapter;
  /**
   * Passed by reference to the adapter, so it must be mutated in place, never replaced.
   */
  private List<Wallpaper> wallpapers = new ArrayList<>();
  /**
   * Stays empty when the arguments carry no name, and that empty value is then localized for the
   * toolbar title.
   */
  private String categoryName = "";

  /**
   * True from a page request until showWallpapers or showError answers it, so the scroll listener
   * cannot send duplicate next-page requests.
   */
  private boolean isLoading = false;

  /**
   * These keys must match the ones read in onCreate and in the presenter's loadFirstPage.
   */
  public static CategoryDetailFragment newInstance(Category category) {
    Bundle bundle = new Bundle();
    bundle.putInt("KEY_CATEGORY_ID", category.getId());
    bundle.putString("KEY_CATEGORY_NAME", category.getName());
    CategoryDetailFragment fragment = new CategoryDetailFragment();
    fragment.setArguments(bundle);
    return fragment;
  }


  @Override
  protected BasePresenter createPresenter() {
    return new CategoryDetailPresenterImpl<>(getContext());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // get category name from the fragment arguments
    if (getArguments() != null) {
      if (getArguments().containsKey("KEY_CATEGORY_NAME")) {
        categoryName = getArguments().getString("KEY_CATEGORY_NAME");
      }

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_category_detail, container, false);
    unbinder = ButterKnife.bind(this, view);

    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbar.setTitle(CategoryNameLocalizer.localize(context, categoryName));
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupRecyclerView();
    swipeRefreshLayout.setOnRefreshListener(this);

    // Starting state until page one answers: full-screen loader on, footer loader and error view
    // off.
    indicatorLoading.show();
    indicatorLoadMore.hide();
    llError.setVisibility(View.GONE);

    presenter.loadFirstPage(getArguments());
  }

  private void setupRecyclerView() {
    adapter = new ItemWallpaperAdapter(context, wallpapers, this);
    rvWallpaper.setLayoutManager(new GridLayoutManager(context, 2));
    rvWallpaper.setAdapter(adapter);
    // loads the next page when the end of the list is reached
    rvWallpaper.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // GridLayoutManager is a subclass of LinearLayoutManager, so findLastVisibleItemPosition
        // can be used through this type.
        LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items the check passes once position 19 is visible, since 20 <= 19 + 1.
        // An empty grid also passes, because no visible item gives -1 and -1 + 1 = 0.
        if (!isLoading && itemCount <= lastVisiblePosition + 1) {
          isLoading = true;
          indicatorLoadMore.show();
          presenter.loadNextPage();
        }
      }
    });
  }

  @Override
  public void showWallpapers(List<Wallpaper> wallpapers) {
    // Any answer ends the current load, so the next scroll to the end may request again.
    isLoading = false;
    indicatorLoading.hide();
    indicatorLoadMore.hide();
    rvWallpaper.setVisibility(View.VISIBLE);
    // A refresh replaces the list, while any other answer is appended as the next page.
    if (swipeRefreshLayout.isRefreshing()) {
      this.wallpapers.clear();
      swipeRefreshLayout.setRefreshing(false);
    }

    // A null page adds nothing but still hides the loaders and ends the load.
    if (wallpapers != null) {
      this.wallpapers.addAll(wallpapers);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(int position) {
    // Hands over a copy, so later clearing or appending here leaves the passed list as it was.
    WallpaperActivity.start(context, new ArrayList<>(wallpapers), position);
  }

  @OnClick(R.id.tv_reload)
  public void onViewClicked() {
    // Offline, only a toast appears and the error view stays visible.
    if (!CollectionUtils.isNetworkAvailable(context)) {
      CollectionUtils.showToast(context, R.string.msg_error_network_not_found);
      return;
    }
    llError.setVisibility(View.GONE);
    indicatorLoading.show();
    // Page 1 comes again, so the pages shown before the error are dropped. Its load counts as
    // running, so the emptied grid asks for no next page before page 1 is shown.
    isLoading = true;
    wallpapers.clear();
    presenter.loadFirstPage(getArguments());
  }

  @Override
  public void onRefresh() {
    if (!CollectionUtils.isNetworkAvailable(context)) {
      CollectionUtils.showToast(context, R.string.msg_error_network_not_found);
      swipeRefreshLayout.setRefreshing(false);
      return;
    }
    // While a page load is running, the refresh is dropped and its spinner stopped. Otherwise page
    // one is requested, and because the spinner is still running when it arrives, showWallpapers
    // replaces the list with it.
    if (isLoading) {
      swipeRefreshLayout.setRefreshing(false);
    } else {
      presenter.loadFirstPage(getArguments());
      llError.setVisibility(View.GONE);
      indicatorLoading.hide();
      indicatorLoadMore.hide();
    }
  }

  @Override
  public void showError() {
    isLoading = false;
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }
    // The grid is hidden, so the error view takes the place of every page loaded so far.
    rvWallpaper.setVisibility(View.GONE);
    indicatorLoading.hide();
    indicatorLoadMore.hide();
    llError.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // release the view bindings
    unbinder.unbind();
  }

  /**
   * Giving the container a click listener makes it clickable, so taps on its empty areas stop
   * there.
   */
  @OnClick(R.id.rl_container)
  void fakeClick() {
    // consumes clicks on the container
  }
}
