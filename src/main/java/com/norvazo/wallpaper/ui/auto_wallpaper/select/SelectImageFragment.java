/*
 * Screen for choosing the wallpapers used by the automatic wallpaper feature. The user picks a
 * source (trending, gallery, favorites, or a category from a list), and results come back through
 * the SelectImageView callbacks showCategories, showWallpapers and hideWallpaperList. Loaded
 * wallpapers live in one list shared with the grid adapter, and the fragment either clears it or
 * appends to it depending on whether the page was asked for by scrolling. The loadingMore flag
 * links the scroll listener's page request to the next showWallpapers call. Tapping the done icon
 * hands the picked items to the presenter.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.views.EmptyDataView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class SelectImageFragment extends BaseFragment<AutoWallpaperContract> implements SelectImageView {
    private Unbinder unbinder;
    @BindView(R.id.iv_done)
    AppCompatImageView ivDone;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_trending)
    TextView tvTrending;
    @BindView(R.id.tv_gallery)
    TextView tvGallery;
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.rv_category_list)
    RecyclerView rvCategoryList;
    @BindView(R.id.ll_category_select)
    LinearLayout llCategorySelect;
    @BindView(R.id.rl_wallpaper_list)
    RelativeLayout rlWallpaperList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_wallpaper)
    RecyclerView rvWallpaper;
    @BindView(R.id.floating_random_images)
    FloatingActionButton floatingRandomImages;
    @BindView(R.id.fr_empty_data)
    FrameLayout frEmptyData;
    /**
     * Built in code in onViewCreated and added to frEmptyData, since it is not part of the layout.
     */
    private EmptyDataView emptyDataView;
    @BindView(R.id.indicator_loading)
    AVLoadingIndicatorView indicatorLoading;
    @BindView(R.id.indicator_load_more)
    AVLoadingIndicatorView indicatorLoadMore;
    private ItemImageAdapter imageAdapter;
    /**
     * Shared by reference with imageAdapter, so every change here must be followed by a notify
     * call on the adapter.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * Set when the scroll listener requests the next page, and cleared by showWallpapers and
     * hideWallpaperList. While it is true no further page is requested, and showWallpapers reads
     * it to choose between appending and replacing.
     */
    private boolean loadingMore = false;

    /**
     * Takes no parameters; the arguments bundle is empty.
     */
    public static SelectImageFragment newInstance() {
        Bundle args = new Bundle();
        SelectImageFragment fragment = new SelectImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new AutoWallpaperPresenter<>(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's toolbar becomes the host activity's action bar with the up arrow shown, so
        // the host must be an AppCompatActivity.
        View view = inflater.inflate(R.layout.fragment_select_wallpaper, container, false);
        // The returned unbinder is released in onDestroyView().
        unbinder = ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context here is the inherited fragment field.
        emptyDataView = new EmptyDataView(context);
        frEmptyData.addView(emptyDataView);
        // Everything starts hidden. The done icon uses INVISIBLE instead of GONE, so it keeps its
        // space in the toolbar.
        ivDone.setVisibility(View.INVISIBLE);
        rvCategoryList.setVisibility(View.GONE);
        rlWallpaperList.setVisibility(View.GONE);
        frEmptyData.setVisibility(View.GONE);
        floatingRandomImages.hide();
        indicatorLoading.hide();
        indicatorLoadMore.hide();
        // Must run before presenter.loadCategories() so that imageAdapter exists if the presenter calls
        // showWallpapers straight away.
        setupRecyclerView();
        presenter.loadCategories();
    }

    private void setupRecyclerView() {
        imageAdapter = new ItemImageAdapter(context, wallpapers);
        // Two columns.
        rvWallpaper.setLayoutManager(new GridLayoutManager(context, 2));
        rvWallpaper.setAdapter(imageAdapter);
        rvWallpaper.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // request the next page once the end of the list comes into view
                if (presenter.isCategoryMode()) {
                    // The layout manager set above is a GridLayoutManager, which extends
                    // LinearLayoutManager and so provides findLastVisibleItemPosition.
                    LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int totalVisible = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Fires once the last item is visible. For example, with 20 items a
                    // lastVisibleItem of 19 gives 20 <= 20. The loadingMore guard stops later
                    // scroll events from sending a second request before the page arrives.
                    if (!loadingMore && totalVisible <= (lastVisibleItem + 1)) {
                        loadingMore = true;
                        indicatorLoadMore.show();
                        presenter.loadNextPage();
                    }
                }

                // Scrolling down hides the shuffle button. Any other scroll, upward or with no
                // vertical movement, shows it.
                if (dy > 0)
                    floatingRandomImages.hide();
                else
                    floatingRandomImages.show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // While the refresh spinner is active, swipeRefreshLayout.isRefreshing() makes the next
        // showWallpapers replace the list.
        presenter.reload();
    }

    @Override
    public void showCategories(List<Category> list) {
        // A new adapter is built on each call with this fragment as listener, so a category tap
        // lands in onCategorySelected.
        ItemSimpleCategoryAdapter adapter = new ItemSimpleCategoryAdapter(context, list, this);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(context));
        rvCategoryList.setAdapter(adapter);
    }

    @Override
    public void showWallpapers(List<Wallpaper> listWallpaper) {
        // Only a page asked for by scrolling is appended; a refresh or a new source replaces the
        // list, and the picks made on the old one go with it.
        boolean nextPage = loadingMore && !swipeRefreshLayout.isRefreshing();
        loadingMore = false;
        indicatorLoading.hide();
        indicatorLoadMore.hide();
        ivDone.setVisibility(View.VISIBLE);
        rlWallpaperList.setVisibility(View.VISIBLE);
        if (!nextPage) {
            wallpapers.clear();
            // Called only to clear the adapter's selection; the returned list is discarded.
            imageAdapter.getSelectedWallpapers();
            // The refresh spinner is stopped only on a replacing load, since an appended page
            // never started it.
            swipeRefreshLayout.setRefreshing(false);
        }
        wallpapers.addAll(listWallpaper);
        imageAdapter.notifyDataSetChanged();
        // Chooses between the empty-data view and the shuffle button for the new list.
        onReady();
    }

    @Override
    public void onReady() {
        super.onReady();
        // An empty list shows the empty-data view and loads its ad.
        if (wallpapers.isEmpty()) {
            frEmptyData.setVisibility(View.VISIBLE);
            emptyDataView.loadAd();
        } else {
            frEmptyData.setVisibility(View.GONE);
            floatingRandomImages.show();
        }
    }

    @Override
    public void hideWallpaperList() {
        // Clearing loadingMore lets a later scroll request pages again and makes the next
        // showWallpapers replace the list instead of appending.
        loadingMore = false;
        indicatorLoading.hide();
        indicatorLoadMore.hide();
        ivDone.setVisibility(View.INVISIBLE);
        rlWallpaperList.setVisibility(View.GONE);
    }

    @Override
    public void onCategorySelected(Category category) {
        // The source chooser closes once a category is picked. The spinner stays until
        // showWallpapers or hideWallpaperList hides it.
        indicatorLoading.show();
        presenter.loadCategory(category);
        llCategorySelect.setVisibility(View.GONE);
    }

    @OnClick({R.id.fragment_container, R.id.iv_done, R.id.tv_category, R.id.tv_favorite, R.id.tv_trending, R.id.tv_gallery, R.id.floating_random_images})
    public void onViewClicked(View view) {
        // fragment_container is bound to this method but has no case here, so a tap on it does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_done:
                // getSelectedWallpapers also clears the selection, so after done the grid shows no
                // check marks whether or not anything was applied.
                List<Wallpaper> selectedItems = imageAdapter.getSelectedWallpapers();
                if (imageAdapter != null && CollectionUtils.isEmpty(selectedItems)) {
                    // With nothing picked, a message is shown and nothing is sent to the
                    // presenter.
                    CollectionUtils.showMessage(context, R.string.msg_alert_auto_wallpaper_empty);
                } else if (imageAdapter != null) {
                    presenter.applyWallpapers(selectedItems);
                }
                break;
            // Each source button shows the full-screen spinner, closes the source chooser and asks
            // the presenter for that source.
            case R.id.tv_trending:
                indicatorLoading.show();
                llCategorySelect.setVisibility(View.GONE);
                presenter.loadCachedWallpapers();
                break;
            case R.id.tv_gallery:
                indicatorLoading.show();
                llCategorySelect.setVisibility(View.GONE);
                presenter.loadGalleryWallpapers();
                break;
            case R.id.tv_favorite:
                indicatorLoading.show();
                llCategorySelect.setVisibility(View.GONE);
                presenter.loadFavorites();
                break;
            case R.id.tv_category:
                // Toggles only the category list; llCategorySelect keeps its visibility.
                if (rvCategoryList.getVisibility() == View.VISIBLE) {
                    rvCategoryList.setVisibility(View.GONE);
                } else {
                    rvCategoryList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.floating_random_images:
                // Asks the presenter to shuffle; the grid is not touched here.
                presenter.shuffleWallpapers();
                break;
        }
    }

    /**
     * Unbinds after super.onDestroyView(). All bound view fields are null from then on, so later callbacks
     * must not touch them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
