/*
 * Shows the saved favorite wallpapers in a two-column grid, switching between a loading spinner,
 * an error panel, an empty-state panel and the grid. onViewCreated binds the widgets, sets the
 * initial visibility and asks the presenter to load. The presenter answers through showFavorites
 * or showError, which set those visibilities, and onReady decides whether the empty state appears.
 * Pull-to-refresh and the reload button load again only while the network is connected. The list
 * of wallpapers is one instance shared with the adapter, so each load changes it in place and then
 * notifies the adapter.
 */
package com.norvazo.wallpaper.ui.main.favorite;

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

import com.blankj.utilcode.util.FragmentUtils;
import com.common.CollectionUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;
import com.norvazo.wallpaper.ui.search.SearchFragment;
import com.norvazo.wallpaper.ui.views.EmptyDataView;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment<FavoritePresenter> implements FavoriteView {




    @BindView(R.id.rv_favorite)
    RecyclerView rvFavorite;

    @BindView(R.id.ll_error)
    LinearLayout llError;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.indicator_loading)
    AVLoadingIndicatorView indicatorLoading;

    @BindView(R.id.fr_empty_data)
    FrameLayout frEmptyData;

    @BindView(R.id.floating_search)
    FloatingActionButton floatingSearch;

    private ItemWallpaperAdapter adapter;

    private EmptyDataView emptyDataView;
    /**
     * The adapter is given this exact list instance, so loads must clear and refill it rather than
     * assign a new list, or the grid would keep showing the old contents.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();


    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static FavoriteFragment newInstance() {
        Bundle args = new Bundle();
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override

    protected BasePresenter createPresenter() {
        return new FavoritePresenterImpl<>(getContext());
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Kept so onDestroyView() can release the bindings; the bound fields are null after that.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself is the refresh listener, through FavoriteView extending
        // SwipeRefreshLayout.OnRefreshListener.
        swipeRefreshLayout.setOnRefreshListener(this);
        setupRecyclerView();
        // Created once per view and placed inside the frame, which stays hidden until onReady
        // finds the list empty.
        emptyDataView = new EmptyDataView(context);
        frEmptyData.addView(emptyDataView);

        // Starting state: only the spinner shows until the presenter answers.
        indicatorLoading.show();
        llError.setVisibility(View.GONE);
        frEmptyData.setVisibility(View.GONE);

        presenter.loadFavorites();
    }

    private void setupRecyclerView() {
        adapter = new ItemWallpaperAdapter(context, wallpapers, this);
        rvFavorite.setLayoutManager(new GridLayoutManager(context, 2));
        rvFavorite.setAdapter(adapter);
        rvFavorite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy hides the search button; any dy of zero or less, including zero,
                // shows it.
                if (dy > 0)
                    floatingSearch.hide();
                else
                    floatingSearch.show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // When offline, the swipe spinner is stopped here because no load will run to stop it.
        if (!CollectionUtils.isNetworkConnected(context)) {
            CollectionUtils.showMessage(context, R.string.msg_error_network_not_found);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The swipe spinner stays on during this load, so the centre indicator is hidden;
        // showFavorites or showError later turns the swipe spinner off.
        presenter.loadFavorites();
        llError.setVisibility(View.GONE);
        indicatorLoading.hide();
    }

    @OnClick(R.id.tv_reload)
    public void onViewClicked() {
        // When offline, the error panel stays visible and only a message is shown.
        if (!CollectionUtils.isNetworkConnected(context)) {
            CollectionUtils.showMessage(context, R.string.msg_error_network_not_found);
            return;
        }
        llError.setVisibility(View.GONE);
        indicatorLoading.show();
        presenter.loadFavorites();
    }

    @OnClick(R.id.floating_search)
    public void onSearch() {
        // Opens search on top of the main container with fade-in and fade-out animations.
        FragmentUtils.add(getActivity().getSupportFragmentManager(), SearchFragment.newInstance(), R.id.fr_fragment_container_main, true,
                R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showFavorites(List<Wallpaper> wallpapers) {
        // Cleared before the null check, so a null result leaves an empty list, which onReady then
        // shows as the empty state.
        this.wallpapers.clear();
        indicatorLoading.hide();
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        if (wallpapers != null) this.wallpapers.addAll(wallpapers);
        // The grid is shown again here because showError hides it.
        rvFavorite.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        onReady();

    }

    @Override
    public void onReady() {
        super.onReady();
        // While the error panel is visible, the empty-state panel is left as it is, so the two are
        // not shown together.
        if (llError.getVisibility() == View.VISIBLE) return;
        if (this.wallpapers.isEmpty()) {
            frEmptyData.setVisibility(View.VISIBLE);
            // The empty-state view is also asked to load its ad each time the list comes back
            // empty.
            emptyDataView.loadAd();
        } else
            frEmptyData.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        // The grid is hidden so that only the error panel and its reload button remain.
        rvFavorite.setVisibility(View.GONE);
        indicatorLoading.hide();
        llError.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(int position) {
        // The activity gets a shallow copy, so later clear and addAll calls here do not change its
        // list; position indexes the same order the adapter shows.
        WallpaperActivity.start(context, new ArrayList<>(wallpapers), position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
