/*
 * Connects GalleryFragment's bound view fields and its two click handlers to views in the inflated
 * layout, and undoes this in unbind. The constructor looks up each view by id and fails with the
 * field or method name if a view is missing or has the wrong type. Clicks go through debouncing
 * listeners, which ignore rapid repeat taps. The two view fields keep the clicked views so unbind
 * can remove their listeners.
 */
package com.norvazo.wallpaper.ui.main.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    /**
     * Holds the reload view so unbind can remove its listener.
     */
    private View view2131296613;
    /**
     * Holds the back-arrow view so unbind can remove its listener.
     */
    private View view2131296380;

    public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
        this.target = target;

        View view;
        target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rvGallery'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.frEmptyData = Utils.findRequiredViewAsType(source, R.id.fr_empty_data, "field 'frEmptyData'", FrameLayout.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
        target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
        target.tvGalleryFolder = Utils.findRequiredViewAsType(source, R.id.tv_gallery_folder, "field 'tvGalleryFolder'", TextView.class);
        target.rlToolbarGalleryFolder = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_gallery_folder, "field 'rlToolbarGalleryFolder'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onReload'");
        view2131296613 = view;
        // The reload text calls onReload, which checks the network before reloading.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReload();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_gallery, "method 'onBackGalleryFolder'");
        view2131296380 = view;
        // The back arrow calls onBackGalleryFolder, which returns to the folder list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackGalleryFolder();
            }
        });
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        // Unbind may run only once for each binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding on to views after its view is
        // destroyed.
        target.rvGallery = null;
        target.swipeRefreshLayout = null;
        target.frEmptyData = null;
        target.llError = null;
        target.indicatorLoading = null;
        target.tvGalleryFolder = null;
        target.rlToolbarGalleryFolder = null;

        view2131296613.setOnClickListener(null);
        view2131296613 = null;
        view2131296380.setOnClickListener(null);
        view2131296380 = null;
    }
}
