/*
 * Connects CropImageActivity's three view fields and its two button clicks to the inflated layout,
 * and unbind releases them again.
 */
package com.norvazo.wallpaper.ui.crop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CropImageActivity_ViewBinding implements Unbinder {
    private CropImageActivity target;

    private View viewBtnDone;
    private View viewBtnClose;

    public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once when the id is missing from the layout or has a
        // different type.
        target.ivWallpaperCrop = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_crop, "field 'ivWallpaperCrop'", ImageCropView.class);
        target.indicatorCropWallpaper = Utils.findRequiredViewAsType(source, R.id.indicator_crop_wallpaper, "field 'indicatorCropWallpaper'", AVLoadingIndicatorView.class);
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onViewClicked'");
        target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", FrameLayout.class);
        viewBtnDone = view;
        // Debouncing ignores a second tap that follows right after the first, so done cannot start
        // two crops from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The close button only gets a click handler and is not stored in a field of the activity.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CropImageActivity target = this.target;
        // Clearing the bindings twice throws, because the target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWallpaperCrop = null;
        target.indicatorCropWallpaper = null;
        target.btnDone = null;

        // Listeners are removed so the views no longer hold the activity.
        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
    }
}
