/*
 * Connects SettingDetailFragment to its inflated layout. The constructor finds eight views by id
 * and writes them into the fragment's fields, then attaches a debouncing click listener to seven
 * views that all forward to onViewClicked. It keeps references to those seven clickable views so
 * unbind can detach their listeners and clear every field it set. unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.norvazo.wallpaper.ui.main.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.norvazo.wallpaper.R;

public class SettingDetailFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Its being non-null is also the sign that bindings are still live.
     */
    private SettingDetailFragment target;

    /**
     * These view references are kept only so unbind can remove the listeners attached to them.
     */
    private View viewAutoChangeWallpaper;
    private View viewCacheSizeSetting;
    private View viewClearCache;
    private View viewSettingLanguage;
    private View viewClearDownload;
    private View viewClearFavorite;
    private View viewFragmentContainer;

    public SettingDetailFragment_ViewBinding(final SettingDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The string names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.tvDefaultLanguage = Utils.findRequiredViewAsType(source, R.id.tv_default_language, "field 'tvDefaultLanguage'", TextView.class);
        target.tvAutoChangeWallpaperStatus = Utils.findRequiredViewAsType(source, R.id.tv_auto_change_wallpaper_status, "field 'tvAutoChangeWallpaperStatus'", TextView.class);
        target.tvCacheUsed = Utils.findRequiredViewAsType(source, R.id.tv_cache_used, "field 'tvCacheUsed'", TextView.class);
        target.tvDownloadItems = Utils.findRequiredViewAsType(source, R.id.tv_download_items, "field 'tvDownloadItems'", TextView.class);
        target.tvFavoriteItems = Utils.findRequiredViewAsType(source, R.id.tv_favorite_items, "field 'tvFavoriteItems'", TextView.class);
        // Click-only ids use findRequiredView, so no fragment field is written; the view is
        // remembered for unbind.
        view = Utils.findRequiredView(source, R.id.ll_cache_size_setting, "method 'onViewClicked'");
        viewCacheSizeSetting = view;
        // The debouncing listener drops rapid repeat clicks. The anonymous class holds a reference
        // to target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting_language, "method 'onViewClicked'");
        viewSettingLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_auto_change_wallpaper, "method 'onViewClicked'");
        viewAutoChangeWallpaper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
        viewClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_download, "method 'onViewClicked'");
        viewClearDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_favorite, "method 'onViewClicked'");
        viewClearFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The container gets the same listener. onViewClicked has no case for it, so its clicks do
        // nothing further.
        view = Utils.findRequiredView(source, R.id.fragment_container, "method 'onViewClicked'");
        viewFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local variable and nulling this.target first makes a repeated unbind fail
        // at the check, before any already-cleared view is touched.
        SettingDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields lets the old view hierarchy be released while the
        // fragment itself lives on.
        target.toolbar = null;
        target.appbarLayout = null;
        target.tvCacheSize = null;
        target.tvDefaultLanguage = null;
        target.tvAutoChangeWallpaperStatus = null;
        target.tvCacheUsed = null;
        target.tvDownloadItems = null;
        target.tvFavoriteItems = null;

        // Removing each listener drops the reference to the fragment that the anonymous listener
        // gave the still-existing view.
        viewCacheSizeSetting.setOnClickListener(null);
        viewCacheSizeSetting = null;
        viewSettingLanguage.setOnClickListener(null);
        viewSettingLanguage = null;
        viewAutoChangeWallpaper.setOnClickListener(null);
        viewAutoChangeWallpaper = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
        viewClearDownload.setOnClickListener(null);
        viewClearDownload = null;
        viewClearFavorite.setOnClickListener(null);
        viewClearFavorite = null;
        viewFragmentContainer.setOnClickListener(null);
        viewFragmentContainer = null;
    }
}
