/*
 * Shows trending wallpapers in a two-column grid and hands loading to its presenter, which reports
 * back through showWallpapers or showError. onCreateView binds the views. onViewCreated then
 * builds the adapter over the wallpapers field, shows the center spinner and starts a load. The
 * reload button, pull-to-refresh and the presenter's callbacks all switch among the same states:
 * spinner, grid or error layout. Scrolling toggles the search button, which opens SearchFragment
 * on top of this one.
 */
package com.norvazo.wallpaper.ui.main.trending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.common.CollectionUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;
import com.norvazo.wallpaper.ui.search.SearchFragment;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Trending grid screen. The list is not paged, so each delivery in showWallpapers replaces the
 * current list.
 */
public class TrendingFragment extends BaseFragment<TrendingPresenter> implements TrendingView {

    private Unbinder unbinder;

    /**
     * Created in setupRecyclerView, so it is null until onViewCreated has run; showWallpapers
     * relies on it being set.
     */
    private ItemWallpaperAdapter adapter;
    /**
     * Only cleared and refilled, never reassigned, so the reference given to the adapter in
     * setupRecyclerView stays the one this fragment edits.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();

    @BindView(R.id.rv_trending)
    RecyclerView rvTrending;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.indicator_loading)
    AVLoadingIndicatorView indicatorLoading;
    @BindView(R.id.floating_search)
    FloatingActionButton floatingSearch;

    public static TrendingFragment newInstance() {
        Bundle args = new Bundle();
        TrendingFragment fragment = new TrendingFragment();
        // The arguments are an empty Bundle, and nothing in this fragment reads them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new TrendingPresenterImpl<>(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trending, container, false);
        // Kept so onDestroyView() can clear the bound views; it is null until onCreateView has run.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadWallpapers, because the presenter can call
        // showWallpapers synchronously with its cached list, and showWallpapers calls
        // adapter.notifyDataSetChanged.
        setupRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner stays up until showWallpapers or showError hides it.
        indicatorLoading.show();
        llError.setVisibility(View.GONE);
        presenter.loadWallpapers();
    }

    private void setupRecyclerView() {
        adapter = new ItemWallpaperAdapter(context, wallpapers, this);
        rvTrending.setLayoutManager(new GridLayoutManager(context, 2));
        rvTrending.setAdapter(adapter);
        rvTrending.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the search button; scrolling up or a zero dy shows
                // it again.
                if (dy > 0) {
                    floatingSearch.hide();
                } else {
                    floatingSearch.show();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Passes a new ArrayList holding the current items, so a later clear-and-refill of the
        // field does not change the list the activity was given.
        WallpaperActivity.start(context, new ArrayList<>(wallpapers), position);
    }

    @OnClick(R.id.tv_reload)
    public void onViewClicked() {
        // Offline, only a message appears and the error layout stays up; online, the screen swaps
        // back to the spinner and loads again.
        if (!CollectionUtils.isNetworkAvailable(context)) {
            CollectionUtils.showMessage(context, R.string.msg_error_network_not_found);
        } else {
            llError.setVisibility(View.GONE);
            indicatorLoading.show();
            presenter.loadWallpapers();
        }
    }

    @OnClick(R.id.floating_search)
    public void onSearch() {
        // Adds SearchFragment into the main container over this fragment instead of replacing it,
        // with fade animations; the true flag puts the transaction on the back stack.
        FragmentUtils.add(getActivity().getSupportFragmentManager(),
                SearchFragment.newInstance(),
                R.id.fr_fragment_container_main,
                true,
                R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRefresh() {
        if (!CollectionUtils.isNetworkAvailable(context)) {
            CollectionUtils.showMessage(context, R.string.msg_error_network_not_found);
            // No load starts offline, so the pull indicator must be stopped here or it would keep
            // spinning.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            presenter.loadWallpapers();
            llError.setVisibility(View.GONE);
            // Online, only the pull indicator shows progress, and showWallpapers or showError
            // stops it. With a non-empty cache, the synchronous cache delivery stops it before the
            // network result arrives.
            indicatorLoading.hide();
        }
    }

    @Override
    public void showWallpapers(List<Wallpaper> wallpapers) {
        indicatorLoading.hide();
        rvTrending.setVisibility(View.VISIBLE);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null list keeps the current items, but the loaders are still hidden and the grid is
        // redrawn.
        if (wallpapers != null) {
            this.wallpapers.clear();
            this.wallpapers.addAll(wallpapers);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // The items stay in the list; only the grid is hidden behind the error layout.
        rvTrending.setVisibility(View.GONE);
        indicatorLoading.hide();
        llError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after super.onDestroyView(). A second unbind throws IllegalStateException.
        unbinder.unbind();
    }
}
