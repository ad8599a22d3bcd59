/*
 * Full-screen screen that shows one wallpaper in a crop view and saves the chosen area. onCreate
 * disables the done button and passes the intent to the presenter, which calls back showWallpaper.
 * Glide then loads the bitmap, and the button is enabled once the bitmap is ready. Tapping done
 * requests storage write permission before the presenter crops, and the presenter reports back
 * through onCropSaved or onCropFailed.
 */
package com.norvazo.wallpaper.ui.crop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseActivity;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.glide.GlideHelper;
import com.common.CollectionUtils;
import com.common.DebugLog;
import com.permissions.request.PermissionRequester;
import com.wang.avi.AVLoadingIndicatorView;

public class CropImageActivity extends BaseActivity<CropPresenterContract> implements CropView {

    @BindView(R.id.iv_wallpaper_crop)
    ImageCropView ivWallpaperCrop;
    @BindView(R.id.indicator_crop_wallpaper)
    AVLoadingIndicatorView indicatorCropWallpaper;
    @BindView(R.id.btn_done)
    FrameLayout btnDone;

    /**
     * The presenter is built with this screen's context. handleIntent later casts that context to
     * Activity to go back.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new CropPresenter<>(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_image);
        // Fills the fields marked with BindView and wires the click handler, so the views are
        // usable only after this call.
        ButterKnife.bind(this);

        indicatorCropWallpaper.show();
        // Done stays dimmed and disabled until onResourceReady has a bitmap, so cropping cannot
        // start on the placeholder.
        btnDone.setEnabled(false);
        btnDone.setAlpha(0.5f);

        presenter.handleIntent(getIntent());
    }

    @Override
    public void showWallpaper(Wallpaper wallpaper) {
        // The size is fixed first because the Glide request below uses it as the target size.
        clampWallpaperSize(wallpaper);
        String imagePath = null;
        // A remote image URL takes priority over a local file. When neither is set, the screen
        // closes.
        if (!TextUtils.isEmpty(wallpaper.getUrl_image())) {
            imagePath = wallpaper.getUrl_image();
        } else if (!TextUtils.isEmpty(wallpaper.getPath_local_file())) {
            imagePath = wallpaper.getPath_local_file();
        }
        if (imagePath == null) {
            finish();
            return;
        }
        indicatorCropWallpaper.show();
        // Decodes to the clamped size with a center crop at high priority, and keeps the decoded
        // result in the disk cache.
        GlideHelper.with(this).asBitmap().load((Object) imagePath)
                .override(wallpaper.getWidth(), wallpaper.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        ivWallpaperCrop.setImageResource(R.drawable.details_default);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The null check skips the update when the bound views are already gone.
                        if (indicatorCropWallpaper != null) {
                            indicatorCropWallpaper.hide();
                            ivWallpaperCrop.setImageResource(R.drawable.full_error);
                            runOnUiThread(() -> {
                                showLoadError();
                            });
                        }
                    }

                    private void showLoadError() {
                        CollectionUtils.showToast(context, R.string.msg_alert_load_image_not_success);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (indicatorCropWallpaper != null) {
                            btnDone.setEnabled(true);
                            btnDone.setAlpha(1f);
                            indicatorCropWallpaper.hide();
                            ivWallpaperCrop.setImageBitmap(resource);
                        }
                    }
                });
        // Gives the crop frame the screen's shape, so the saved area matches the screen's
        // proportions.
        ivWallpaperCrop.setAspectRatio(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    @Override
    public void onCropSaved() {
        CollectionUtils.showToast(context, R.string.msg_crop_image_success);
        onBackPressed();
    }

    @Override
    public void onCropFailed() {
        // Only failure hides the indicator here. onCropSaved leaves the screen instead.
        indicatorCropWallpaper.hide();
        CollectionUtils.showToast(context, R.string.msg_crop_image_failed);
    }

    /**
     * A size that is zero or negative becomes the screen size. Anything over 3000 on a side is
     * scaled down with its ratio kept, for example 4000x2000 uses scale min(0.75, 1.5) = 0.75 and
     * becomes 3000x1500.
     */
    private void clampWallpaperSize(Wallpaper wallpaper) {
        if (wallpaper.getWidth() <= 0 || wallpaper.getHeight() <= 0) {
            wallpaper.setWidth(ScreenUtils.getScreenWidth());
            wallpaper.setHeight(ScreenUtils.getScreenHeight());
        }
        if (wallpaper.getWidth() > 3000 || wallpaper.getHeight() > 3000) {
            float scale = Math.min(3000.0F / wallpaper.getWidth(), 3000.0F / wallpaper.getHeight());
            wallpaper.setWidth(Math.round(wallpaper.getWidth() * scale));
            wallpaper.setHeight(Math.round(wallpaper.getHeight() * scale));
        }
    }

    @OnClick({R.id.btn_close, R.id.btn_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_done:
                requestPermissionAndCrop();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void requestPermissionAndCrop() {
        // Cropping waits for the write-storage permission result.
        new PermissionRequester(this).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(this::onPermissionResult, this::onPermissionError);
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        // When permission is granted, the indicator shows while the presenter crops. When it is
        // denied, only a toast appears and the screen stays open.
        if (granted) {
            indicatorCropWallpaper.show();
            presenter.cropImage(ivWallpaperCrop);
        } else {
            CollectionUtils.showToast(context, R.string.msg_alert_storage_permission_denied);
        }
    }

    /**
     * When the permission request fails, the message is logged and the screen closes.
     */
    private void onPermissionError(Throwable throwable) throws Exception {
        DebugLog.logWarning(throwable.getMessage());
        onBackPressed();
    }
}
