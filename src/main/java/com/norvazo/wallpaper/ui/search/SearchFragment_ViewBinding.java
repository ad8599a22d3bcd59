/*
 * Binds the search screen's views into a SearchFragment's fields and wires two click handlers,
 * then undoes both in unbind. The constructor looks up each view by resource id and type, and
 * keeps the two clickable views in fields so unbind can later remove their listeners. unbind can
 * run only once, because it clears target first and a second call throws.
 */
package com.norvazo.wallpaper.ui.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    /**
     * Held only so unbind can detach the reload click listener.
     */
    private View viewReload;

    private View viewFragmentContainer;

    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        target.rvWallpapers = Utils.findRequiredViewAsType(source, R.id.rv_wallpapers, "field 'rvWallpapers'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.frEmptyData = Utils.findRequiredViewAsType(source, R.id.fr_empty_data, "field 'frEmptyData'", FrameLayout.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
        target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.indicatorLoadMore = Utils.findRequiredViewAsType(source, R.id.indicator_load_more, "field 'indicatorLoadMore'", AVLoadingIndicatorView.class);
        target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'rvOptions'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onReload'");
        viewReload = view;
        // The listener captures the constructor's final target parameter, not the field, so it
        // would keep calling the fragment after unbind; unbind removes it for that reason.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReload();
            }
        });
        // The container's click goes to onViewClicked; this view is stored the same way as the
        // reload view so its listener can be removed too.
        view = Utils.findRequiredView(source, R.id.fragment_container, "method 'onViewClicked'");
        viewFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // Clearing target before touching any view makes unbind single-use, so a repeated call
        // fails fast instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvWallpapers = null;
        target.swipeRefreshLayout = null;
        target.frEmptyData = null;
        target.llError = null;
        target.indicatorLoading = null;
        target.searchView = null;
        target.toolbar = null;
        target.indicatorLoadMore = null;
        target.rvOptions = null;

        // Listeners are removed before the references are dropped, since each anonymous listener
        // still holds the fragment.
        viewReload.setOnClickListener(null);
        viewReload = null;
        viewFragmentContainer.setOnClickListener(null);
        viewFragmentContainer = null;
    }
}
