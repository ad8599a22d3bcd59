/*
 * Shows the wallpapers stored on the device grouped into folders, in a two-column grid, and uses
 * one RecyclerView for both the folder list and a folder's wallpapers by swapping its adapter. The
 * fragment asks the presenter to load folders when its view is created, on reload and on swipe
 * refresh, and the presenter answers through showFolders, showWallpapers or showError. Tapping a
 * folder shows a header bar with the folder's path and selects that folder in the presenter. The
 * back button and back navigation both check the header's visibility to decide whether to return
 * to the folder list. The folders and wallpapers lists belong to this fragment and are shared by
 * reference with the two adapters.
 */
package com.norvazo.wallpaper.ui.main.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.GalleryFolder;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.main.ItemWallpaperAdapter;
import com.norvazo.wallpaper.ui.views.EmptyDataView;
import com.norvazo.wallpaper.ui.wallpaper.WallpaperActivity;
import com.common.NetworkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends BaseFragment<GalleryPresenter>
        implements GalleryView {

    @BindView(R.id.rv_gallery)
    RecyclerView rvGallery;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fr_empty_data)
    FrameLayout frEmptyData;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.indicator_loading)
    AVLoadingIndicatorView indicatorLoading;
    @BindView(R.id.tv_gallery_folder)
    TextView tvGalleryFolder;
    @BindView(R.id.rl_toolbar_gallery_folder)
    RelativeLayout rlToolbarGalleryFolder;

    private EmptyDataView emptyDataView;

    /**
     * Both lists are passed to the adapters by reference in onViewCreated, so they are cleared and
     * refilled in place; assigning a new list would leave an adapter showing the old one.
     */
    private List<GalleryFolder> folders = new ArrayList<>();
    private List<Wallpaper> wallpapers = new ArrayList<>();
    private ItemWallpaperAdapter wallpaperAdapter;
    private ItemGalleryFolder folderAdapter;
    private Unbinder unbinder;

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static GalleryFragment newInstance() {
        Bundle args = new Bundle();
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets this fragment's context and uses it for network checks and for
        // reading the gallery.
        return new GalleryPresenterImpl<>(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters share the fragment's own lists and report clicks back to this fragment.
        wallpaperAdapter = new ItemWallpaperAdapter(context, wallpapers, this);
        folderAdapter = new ItemGalleryFolder(context, folders, this);

        // Both adapters use the same two-column grid.
        this.rvGallery.setLayoutManager(new GridLayoutManager(context, 2));
        this.rvGallery.setAdapter(this.folderAdapter);

        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.emptyDataView = new EmptyDataView(context);
        this.frEmptyData.addView(emptyDataView);

        // The spinner stays up and the error, empty and header views stay hidden until the
        // presenter answers.
        this.indicatorLoading.show();
        this.llError.setVisibility(View.GONE);
        this.frEmptyData.setVisibility(View.GONE);
        this.rlToolbarGalleryFolder.setVisibility(View.GONE);
        // When there is no network, the presenter calls showError right away instead of loading.
        this.presenter.loadFolders();
    }

    @OnClick(R.id.tv_reload)
    void onReload() {
        // While offline, the device's network settings are opened and the error panel is left
        // showing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.openNetworkSettings(context);
            return;
        }
        this.llError.setVisibility(View.GONE);
        this.indicatorLoading.show();
        this.presenter.loadFolders();
    }

    @OnClick(R.id.iv_back_gallery)
    void onBackGalleryFolder() {
        this.rlToolbarGalleryFolder.setVisibility(View.GONE);
        // Passing null clears the presenter's selection, so a later reload does not switch the
        // list back to that folder's wallpapers.
        this.presenter.selectFolder(null);
        this.rvGallery.setAdapter(folderAdapter);
        // onReady sets the empty view from the folder count, which now applies again.
        onReady();
    }

    /**
     * Handle back pressed if needed
     *
     * @return true if you wish not to intercept back pressed
     */
    public boolean handleBackPressed() {
        // A visible header means a folder is open. In that case the folder is closed and false is
        // returned; otherwise true is returned.
        if (rlToolbarGalleryFolder.getVisibility() == View.VISIBLE) {
            onBackGalleryFolder();
            return false;
        }
        return true;
    }

    private void showFolderHeader(GalleryFolder folder) {
        this.rlToolbarGalleryFolder.setVisibility(View.VISIBLE);
        this.tvGalleryFolder.setText(folder.getPath());
    }

    @Override
    public void onFolderClick(GalleryFolder folder) {
        // The header is shown first, and selectFolder then swaps in the wallpaper adapter through
        // showWallpapers.
        showFolderHeader(folder);
        presenter.selectFolder(folder);
    }

    @Override
    public void showFolders(List<GalleryFolder> newFolders) {
        // The list is cleared before the new folders are added, so a reload replaces the rows
        // instead of adding duplicates.
        this.folders.clear();
        this.indicatorLoading.hide();

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        rvGallery.setVisibility(View.VISIBLE);
        // This always switches back to the folder adapter. If a folder is open and still exists,
        // the presenter then calls showWallpapers to switch back to that folder.
        rvGallery.setAdapter(this.folderAdapter);
        folders.addAll(newFolders);
        folderAdapter.notifyDataSetChanged();
        onReady();
    }

    @Override
    public void onReady() {
        super.onReady();
        // If the error panel is showing, the empty view is not placed over it.
        if (this.llError.getVisibility() == View.VISIBLE) {
            return;
        }

        if (folders.isEmpty()) {
            this.frEmptyData.setVisibility(View.VISIBLE);
            // The ad is loaded only when the folder list is empty, not when one folder has no
            // wallpapers.
            this.emptyDataView.loadAd();
        } else {
            this.frEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWallpapers(List<Wallpaper> newWallpapers) {
        this.wallpapers.clear();
        this.indicatorLoading.hide();

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        rvGallery.setVisibility(View.VISIBLE);
        rvGallery.setAdapter(wallpaperAdapter);
        wallpapers.addAll(newWallpapers);
        wallpaperAdapter.notifyDataSetChanged();
        // The empty view here depends on the wallpaper count of the open folder, not on the
        // folders.
        if (wallpapers.isEmpty()) {
            this.frEmptyData.setVisibility(View.VISIBLE);
        } else {
            this.frEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // The message is ignored; the list is hidden and the fixed error panel is shown in its
        // place.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        rvGallery.setVisibility(View.GONE);
        this.indicatorLoading.hide();
        this.llError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        this.presenter.loadFolders();
        this.llError.setVisibility(View.GONE);
        // Progress is shown by the swipe-refresh spinner, which showFolders or showError turns
        // off.
        this.indicatorLoading.hide();
    }

    @Override
    public void onItemClick(int position) {
        // A copy of the list is passed, so later clearing and refilling does not change what the
        // activity got. The position indexes the wallpapers of the open folder.
        WallpaperActivity.start(context, new ArrayList<>(wallpapers), position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null.
        unbinder.unbind();
    }
}
