/*
 * Search screen with a query box, a row of preset options and a two-column result grid that loads
 * more when it reaches its end, driven by its presenter through SearchMvpView. Typed or submitted
 * text goes to presenter.search, and choosing an option writes its display name into the box and
 * submits it. Results come back through showWallpapers, which appends while a load-more is pending
 * and otherwise replaces the list. onReady then picks between the grid and the empty view, and
 * showError swaps in the error layout. The loadingMore flag, shared by the scroll listener,
 * showWallpapers and showError, allows one load-more request at a time.
 */
package com.norvazo.wallpaper.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;
import com.norvazo.wallpaper.ui.views.EmptyDataView;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;
import com.norvazo.wallpaper.utils.CategoryNameLocalizer;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFragment extends BaseFragment<SearchPresenter> implements SearchMvpView {

    private Unbinder unbinder;

    private ItemWallpaperAdapter adapter;
    private List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * Set by the scroll listener before presenter.loadMore and cleared by showWallpapers or
     * showError. While it is set, no further load-more is requested and the next delivery is
     * appended.
     */
    private boolean loadingMore = false;

    @BindView(R.id.rv_wallpapers)
    RecyclerView rvWallpapers;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.indicator_loading)
    AVLoadingIndicatorView indicatorLoading;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.indicator_load_more)
    AVLoadingIndicatorView indicatorLoadMore;
    @BindView(R.id.fr_empty_data)
    FrameLayout frEmptyData;
    @BindView(R.id.rv_options)
    RecyclerView rvOptions;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Not a bound view: built in onViewCreated and added inside frEmptyData.
     */
    private EmptyDataView emptyDataView;

    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SearchPresenterImpl<>(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding comes first because the toolbar cast that follows reads the bound field; the
        // cast assumes the host activity is an AppCompatActivity.
        unbinder = ButterKnife.bind(this, v);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyDataView = new EmptyDataView(context);
        frEmptyData.addView(emptyDataView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Nothing loads until a query arrives, so the screen opens with both indicators, the error
        // layout and the empty view hidden.
        indicatorLoading.hide();
        indicatorLoadMore.hide();
        llError.setVisibility(View.GONE);
        frEmptyData.setVisibility(View.GONE);
        setupRecyclerViews();
        // Opens the search box expanded rather than as an icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Whitespace-only input is skipped, but search receives the untrimmed text.
                // Returning false keeps SearchView's default submit handling.
                if (!s.trim().isEmpty()) {
                    presenter.search(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change to non-blank text starts a search, so typing sends one request per
                // keystroke.
                if (!s.trim().isEmpty()) {
                    presenter.search(s);
                }
                return false;
            }
        });
    }

    private void setupRecyclerViews() {
        // Wallpapers
        adapter = new ItemWallpaperAdapter(context, wallpapers, this);
        rvWallpapers.setLayoutManager(new GridLayoutManager(context, 2));
        rvWallpapers.setAdapter(adapter);
        rvWallpapers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position reaches the final item. With 20 items and
                // last visible position 19, 20 <= 20 loads more. An empty grid reports -1, and 0
                // <= 0 passes too.
                if (!loadingMore && itemCount <= (lastVisible + 1)) {
                    loadingMore = true;
                    indicatorLoadMore.show();
                    presenter.loadMore();
                }
            }
        });

        // Options
        String[] options = getResources().getStringArray(R.array.id_array_menu);
        // The options are the string-array ids, and this fragment receives their selections
        // through onOptionSelected.
        ItemOptionSearchAdapter optionSearchAdapter = new ItemOptionSearchAdapter(context, Arrays.asList(options), this);
        rvOptions.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvOptions.setAdapter(optionSearchAdapter);
    }

    @OnClick(R.id.tv_reload)
    void onReload() {
        // Hides the error layout and shows the center spinner before retrying.
        llError.setVisibility(View.GONE);
        indicatorLoading.show();
        // Retries the last search (search() ignores the same text again), which may be empty.
        presenter.reload();
    }

    @Override
    public void onRefresh() {
        // With an empty query there is nothing to reload, so the pull indicator stops at once.
        if (TextUtils.isEmpty(searchView.getQuery())) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            presenter.reload();
            llError.setVisibility(View.GONE);
            // Only the pull indicator shows progress here; showWallpapers or showError stops it.
            indicatorLoading.hide();
            indicatorLoadMore.hide();
        }
    }


    @Override
    public void showLoading() {
        indicatorLoading.hide();
        indicatorLoading.smoothToShow();
    }

    @Override
    public void onItemClick(int position) {
        // Passes a new ArrayList of the current items, so later appends or clears of the field do
        // not change what the activity was given.
        WallpaperActivity.start(context, new ArrayList<>(wallpapers), position);
    }

    @Override
    public void onOptionSelected(String optionId, int position) {
        searchView.clearFocus();
        // Passing true fires onQueryTextSubmit, so the search runs with the localized display name
        // rather than the raw option id.
        searchView.setQuery(CategoryNameLocalizer.getDisplayName(context, optionId), true);
        indicatorLoadMore.hide();
        // Scrolls the option row so the chosen entry is in view.
        rvOptions.smoothScrollToPosition(position);
    }

    @Override
    public void showWallpapers(List<Wallpaper> wallpapers) {
        // Appends when a load-more is pending and replaces otherwise. For example, 20 shown plus a
        // 20-item page gives 40, while a new query's 20 results give 20. A null list would throw
        // at addAll.
        if (!loadingMore) this.wallpapers.clear();
        loadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        rvWallpapers.setVisibility(View.VISIBLE);
        this.wallpapers.addAll(wallpapers);
        adapter.notifyDataSetChanged();
        // Runs after the list is updated so that its empty check sees the new items.
        onReady();
        // The indicators hide 250 ms later through a Handler on the current thread; by then the
        // view may be destroyed, which hideLoadingIndicators checks.
        new Handler().postDelayed(this::hideLoadingIndicators, 250);
    }

    private void hideLoadingIndicators() {
        // A null field means onDestroyView has unbound the views before this delayed call ran.
        if (indicatorLoading != null) {
            indicatorLoading.hide();
            indicatorLoadMore.hide();
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // While the error layout is up, the empty view is left alone.
        if (llError.getVisibility() == View.VISIBLE) return;
        if (wallpapers.isEmpty()) {
            frEmptyData.setVisibility(View.VISIBLE);
            // An ad load is requested each time an empty result is shown.
            emptyDataView.loadAd();
        } else {
            frEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        rvWallpapers.setVisibility(View.GONE);
        frEmptyData.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
        indicatorLoading.hide();
        indicatorLoadMore.hide();
        // Cleared so that a failed load-more does not block the next one and the next delivery
        // replaces the list.
        loadingMore = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Registering a click handler makes the container clickable, so taps on it stop here rather
     * than reaching views underneath.
     */
    @OnClick(R.id.fragment_container)
    public void onViewClicked() {

    }
}
