/*
 * Binds the pager and the bottom banner container into a WallpaperActivity's fields by resource
 * id. No click listeners are set, so unbind only nulls those two fields; it clears target first,
 * so a second call throws.
 */
package com.norvazo.wallpaper.ui.wallpaper;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class WallpaperActivity_ViewBinding implements Unbinder {
    private WallpaperActivity target;

    public WallpaperActivity_ViewBinding(WallpaperActivity target, View source) {
        this.target = target;

        target.viewPagerWallpapers = Utils.findRequiredViewAsType(source, R.id.view_pager_wallpapers, "field 'viewPagerWallpapers'", ViewPager.class);
        target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WallpaperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerWallpapers = null;
        target.frBannerBottom = null;
    }
}
