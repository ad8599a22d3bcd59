/*
 * Shows one wallpaper full-screen and runs the actions on it: favorite, save, set as home or lock
 * screen wallpaper, share and crop. The Wallpaper arrives as a Parcelable argument and is read in
 * onCreateView. onViewCreated then starts a Glide thumbnail load, which in turn starts the
 * full-size bitmap load, and asks the presenter for the download and favorite state. The download
 * result comes back through updateDownloadState. The decoded bitmap is kept in a field and handed
 * to the presenter after a storage permission request. A PreviewWindow strip, shown only for
 * images much wider than the screen, pans the PhotoView sideways.
 */
package com.norvazo.wallpaper.ui.wallpaper.details;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.permissions.request.PermissionRequester;
import com.common.DebugLog;
import com.common.ScreenUtils;
import com.common.CollectionUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.glide.GlideHelper;
import com.norvazo.wallpaper.ui.crop.CropImageActivity;
import com.norvazo.wallpaper.ui.custom.preview.PreviewWindow;
import com.norvazo.wallpaper.ui.custom.preview.PreviewWindowListener;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Implements WallpaperDetailsView so the presenter can push favorite and download state back into
 * the views. The presenter comes from createPresenter.
 */
public class WallpaperDetailsFragment extends BaseFragment<WallpaperDetailsPresenter> implements WallpaperDetailsView {

    @BindView(R.id.indicator_fragment_wallpaper)
    AVLoadingIndicatorView indicatorFragmentWallpaper;
    @BindView(R.id.fr_overlay_actions)
    FrameLayout frOverlayActions;
    @BindView(R.id.ll_actions)
    LinearLayout llActions;
    @BindView(R.id.ll_actions_more)
    LinearLayout llActionsMore;
    @BindView(R.id.ll_actions_setup_wallpaper)
    LinearLayout llActionsSetupWallpaper;
    @BindView(R.id.ll_setup_home_screen)
    LinearLayout llSetupHomeScreen;
    @BindView(R.id.ll_setup_lock_screen)
    LinearLayout llSetupLockScreen;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.iv_favorite)
    AppCompatImageView ivFavorite;
    @BindView(R.id.ll_favorite_wallpaper)
    LinearLayout llFavoriteWallpaper;
    @BindView(R.id.iv_download_wallpaper)
    AppCompatImageView ivDownloadWallpaper;
    @BindView(R.id.tv_download_wallpaper)
    TextView tvDownloadWallpaper;
    @BindView(R.id.ll_save_wallpaper)
    LinearLayout llSaveWallpaper;
    @BindView(R.id.ll_setup_wallpaper)
    LinearLayout llSetupWallpaper;
    @BindView(R.id.ll_share_wallpaper)
    LinearLayout llShareWallpaper;
    @BindView(R.id.iv_wallpaper_details)
    PhotoView ivWallpaperDetails;
    @BindView(R.id.iv_wallpaper_details_thumb)
    PhotoView ivWallpaperDetailsThumb;
    @BindView(R.id.ll_crop_wallpaper)
    LinearLayout llCropWallpaper;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.content_detail)
    RelativeLayout contentDetail;
    @BindView(R.id.preview_window)
    PreviewWindow previewWindow;
    /**
     * Stays null when the arguments lack KEY_WALLPAPER, and then loadImages loads nothing.
     * clampWallpaperSize rewrites this object's width and height, so every later reader sees the
     * clamped size.
     */
    private Wallpaper wallpaper;

    /**
     * The key "KEY_WALLPAPER" must match the one read in onCreateView and the extra sent to
     * CropImageActivity.
     */
    public static WallpaperDetailsFragment newInstance(Wallpaper wallpaper) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_WALLPAPER", wallpaper);
        WallpaperDetailsFragment fragment = new WallpaperDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WallpaperDetailsPresenterImpl<>(getContext());
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_detail, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null && getArguments().containsKey("KEY_WALLPAPER")) {
            wallpaper = getArguments().getParcelable("KEY_WALLPAPER");
        }
        // Both action submenus, the overlay and the preview strip start hidden. The strip only
        // appears once updatePreviewWindow finds the decoded image wide enough.
        hideActionMenus();
        previewWindow.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadImages();

        // Save stays disabled until checkDownloaded reports back through updateDownloadState, which
        // re-enables it only when the wallpaper is not yet downloaded.
        llSaveWallpaper.setEnabled(false);
        presenter.checkDownloaded(wallpaper);
        presenter.checkFavorite(wallpaper);
    }

    private void loadImages() {

        ivWallpaperDetailsThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivWallpaperDetails.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Scroll-edge dispatch is on by default. The preview window turns it off for the length of
        // a drag and back on at commit.
        ivWallpaperDetails.setDispatchScrollEdge(true);

        if (wallpaper != null && ivWallpaperDetailsThumb != null) {

            indicatorFragmentWallpaper.show();
            // Must run before loadFullImage, whose override() reads the clamped width and height.
            clampWallpaperSize(wallpaper);

            // the full image is loaded once the thumbnail has finished, successfully or not
            GlideHelper.with(context)
                    .load(wallpaper.getUrl_thumb())
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .placeholder(R.drawable.details_default)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            DebugLog.log(e);
                            // A failed thumbnail still starts the full image, so the screen never
                            // stays on the placeholder alone. Returning false lets Glide update
                            // the target as usual.
                            loadFullImage();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loadFullImage();
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.glide_anim))
                    .into(ivWallpaperDetailsThumb);
        }
    }

    /**
     * Fills a missing or non-positive size with the screen size, then shrinks any side over 3000
     * px and keeps the aspect ratio. For example, 4000x2000 gives rw 0.75 and rh 1.5, so the ratio
     * is 0.75 and the result is 3000x1500. A 2000x2000 image is left as is.
     */
    private void clampWallpaperSize(Wallpaper wallpaper) {

        if (wallpaper.getWidth() <= 0 || wallpaper.getHeight() <= 0){
            wallpaper.setWidth(ScreenUtils.getScreenWidth(context));
            wallpaper.setHeight(ScreenUtils.getScreenHeight(context));
        }
        

        int max_size = 3000;
        if (wallpaper.getWidth() > max_size || wallpaper.getHeight() > max_size) {

            float rw = (float) max_size / (float) wallpaper.getWidth();
            float rh = (float) max_size / (float) wallpaper.getHeight();
            // The smaller ratio is the one that brings the longer side down to exactly 3000.
            float ratio = Math.min(rw, rh);

            //rounds to nearest integer
            int scaledWidth = Math.round(wallpaper.getWidth() * ratio);
            int scaledHeight = Math.round(wallpaper.getHeight() * ratio);

            wallpaper.setWidth(scaledWidth);
            wallpaper.setHeight(scaledHeight);

            DebugLog.log("ratio: " + ratio);
            DebugLog.log("width: " + wallpaper.getWidth());
            DebugLog.log("height: " + wallpaper.getHeight());
        }
    }

    /**
     * Holds the last decoded full bitmap and stays null until a full load succeeds. Set-wallpaper
     * requests pass this field, whatever it holds, to the presenter.
     */
    private Bitmap bitmap;

    /**
     * Prefers the remote image URL and falls back to the local file path. When both are empty, url
     * stays null.
     */
    private void loadFullImage() {
        if (wallpaper != null && ivWallpaperDetails != null) {

            previewWindow.setVisibility(View.INVISIBLE);

            String url = null;
            Priority priority = Priority.NORMAL;
            if (!TextUtils.isEmpty(wallpaper.getUrl_image())) {
                url = wallpaper.getUrl_image();
            } else if (!TextUtils.isEmpty(wallpaper.getPath_local_file())) {
                url = wallpaper.getPath_local_file();

                // The image is already a local file, so Save is dimmed and disabled, and the load
                // gets high priority.
                llSaveWallpaper.setAlpha(0.5f);
                llSaveWallpaper.setEnabled(false);
                priority = Priority.HIGH;
            }

            GlideHelper.with(context)
                    .asBitmap()
                    .load((Object) url)
                    .priority(priority)
                    .override(wallpaper.getWidth(), wallpaper.getHeight())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.full_error)
                    .transition(GenericTransitionOptions.with(R.anim.glide_anim))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (indicatorFragmentWallpaper != null) {
                                indicatorFragmentWallpaper.hide();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // ButterKnife sets bound fields to null on unbind. A callback that
                            // arrives after onDestroyView therefore stores nothing and leaves the
                            // preview untouched.
                            if (indicatorFragmentWallpaper != null) {
                                indicatorFragmentWallpaper.hide();
                                bitmap = resource;

                                // Passes the decoded width, which the override already bounds, not
                                // the wallpaper's stored width.
                                updatePreviewWindow(resource.getWidth());
                            }
                            return false;
                        }
                    })
                    .into(ivWallpaperDetails);
        }
    }

    /**
     * Shows the pan strip only when the bitmap is more than 500 px wider than the screen. On a
     * 1080 px screen, a 1500 px bitmap gives an offset of 420 and stays hidden, while a 2000 px
     * bitmap gives 920 and shows the strip.
     */
    private void updatePreviewWindow(int width) {
        int max_offset = 500;
        int offset = width - ScreenUtils.getScreenWidth(context);
        if (offset <= max_offset) {
            if (previewWindow != null) {
                previewWindow.setVisibility(View.INVISIBLE);
                return;
            }
        }

        if (previewWindow != null) {
            previewWindow.setVisibility(View.VISIBLE);
        }

        // The divisor turns a drag percent from the strip into a pixel shift of the image. It is
        // computed once for each full load.
        final float factorToScreen = ScreenUtils.getScreenWidth(context) / 2 / previewWindow.getContentX();

        // Hides or shows the strip whenever the PhotoView zoom changes.
        ivWallpaperDetails.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
            onScaleChanged(scaleFactor, focusX, focusY);
        });

        previewWindow.setOnPreviewWindowListener(new PreviewWindowListener() {
            @Override
            public void onTouchDown() {
                ivWallpaperDetails.setDispatchScrollEdge(false);
            }

            @Override
            public void onDragMove(final float percent) {
                // The sign is negated, so a positive drag percent moves the image toward negative
                // x.
                ivWallpaperDetails.translate(-percent * factorToScreen, 0f);
            }

            @Override
            public void onValueCommit() {
                DebugLog.logError("");
                ivWallpaperDetails.setDispatchScrollEdge(true);
            }

            @Override
            public void onTouchUp() {

            }
        });
    }

    private void onScaleChanged(float scaleFactor, float focusX, float focusY) {
        // Above 1.1x zoom the strip is hidden. At or below that it is shown again.
        if (ivWallpaperDetails.getScale() > 1.1f) {
            previewWindow.setVisibility(View.INVISIBLE);
        } else {
            previewWindow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateFavoriteState(boolean isFavorite) {

        // Writes the state onto the wallpaper, so the next favorite tap in onViewClicked flips
        // from this value.
        wallpaper.setFavorite(isFavorite);

        if (isFavorite) {
            ivFavorite.setImageResource(R.drawable.ic_favorite_active_24dp);
        } else {
            ivFavorite.setImageResource(R.drawable.ic_favorite_white_24dp);
        }
    }

    @Override
    public void updateDownloadState(boolean isDownloaded) {

        // A downloaded wallpaper keeps Save disabled and shows the msg_downloading label in the
        // primary color. Otherwise Save is re-enabled with the white save label.
        if (isDownloaded) {
            llSaveWallpaper.setEnabled(false);

            ivDownloadWallpaper.setImageResource(R.drawable.ic_download_active_24dp);
            tvDownloadWallpaper.setText(getString(R.string.msg_downloading));
            tvDownloadWallpaper.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        } else {
            llSaveWallpaper.setEnabled(true);

            ivDownloadWallpaper.setImageResource(R.drawable.ic_download_white_24dp);
            tvDownloadWallpaper.setText(getString(R.string.action_save));
            tvDownloadWallpaper.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Collapses both submenus and the overlay. onViewClicked calls this after every click that
     * does not return early.
     */
    private void hideActionMenus() {
        llActionsMore.setVisibility(View.GONE);
        llActionsSetupWallpaper.setVisibility(View.GONE);
        frOverlayActions.setVisibility(View.GONE);
    }

    /**
     * The subscription returned by subscribe is not kept, hence the CheckResult suppression.
     * Nothing happens when the fragment has no activity.
     */
    @SuppressLint("CheckResult")
    private void requestSetWallpaper(boolean isHomeScreen) {

        if (getActivity() != null) {
            new PermissionRequester(getActivity())
                    .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .subscribe(granted -> onSetWallpaperPermission(isHomeScreen, granted), WallpaperDetailsFragment::logSetWallpaperError);
        }
    }

    /**
     * Both branches hand over the stored bitmap and the preview's dragging flag. A denied
     * permission only shows a toast.
     */
    private void onSetWallpaperPermission(boolean isHomeScreen, Boolean granted) throws Exception {
        if (granted) {
            if (isHomeScreen) {
                // Crops to the visible part once the preview window was dragged, so the
                // applied wallpaper follows what the user chose.
                presenter.setWallpaper(bitmap, previewWindow.isDragging(), ivWallpaperDetails);
            } else {
                presenter.setLockWallpaper(bitmap, previewWindow.isDragging(), ivWallpaperDetails);
            }

        } else {
            CollectionUtils.showToast(context, R.string.msg_alert_storage_permission_denied);
        }
    }

    private static void logSetWallpaperError(Throwable throwable) throws Exception {
        DebugLog.logError(throwable.getMessage());
    }

    @SuppressLint("CheckResult")
    private void requestSaveWallpaper() {

        if (getActivity() != null) {
            new PermissionRequester(getActivity())
                    .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .subscribe(this::onSaveWallpaperPermission, WallpaperDetailsFragment::logSaveWallpaperError);
        }
    }

    /**
     * Save is disabled before the download starts, so repeated taps do not start a second one.
     * updateDownloadState decides its later state.
     */
    private void onSaveWallpaperPermission(Boolean granted) throws Exception {
        if (granted) {
            llSaveWallpaper.setEnabled(false);
            presenter.downloadWallpaper(wallpaper);
        } else {
            CollectionUtils.showToast(context, R.string.msg_alert_storage_permission_denied);
        }
    }

    private static void logSaveWallpaperError(Throwable throwable) throws Exception {
        DebugLog.logError(throwable.getMessage());
    }

    @OnClick({R.id.iv_back, R.id.ll_favorite_wallpaper, R.id.ll_save_wallpaper,
            R.id.ll_crop_wallpaper,
            R.id.ll_setup_wallpaper, R.id.ll_setup_home_screen,
            R.id.ll_setup_lock_screen,
            R.id.ll_share_wallpaper,
            R.id.ll_more,
            R.id.fr_overlay_actions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.ll_favorite_wallpaper:
                // The icon is toggled and updated locally first, and only then is the change sent
                // to the presenter to persist.
                wallpaper.setFavorite(!wallpaper.isFavorite());
                updateFavoriteState(wallpaper.isFavorite());
                presenter.updateFavorite(wallpaper);
                break;
            case R.id.ll_save_wallpaper:
                requestSaveWallpaper();
                break;
            case R.id.ll_setup_wallpaper:
                // The first tap opens the setup submenu and returns, which skips hideActionMenus.
                // A second tap, with the submenu already visible, falls through and closes
                // everything.
                if (llActionsSetupWallpaper.getVisibility() != View.VISIBLE) {
                    llActionsMore.setVisibility(View.GONE);
                    llActionsSetupWallpaper.setVisibility(View.VISIBLE);
                    frOverlayActions.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case R.id.ll_setup_home_screen:
                requestSetWallpaper(true);
                break;
            case R.id.ll_setup_lock_screen:
                requestSetWallpaper(false);
                break;
            case R.id.ll_share_wallpaper:
                presenter.shareWallpaper(wallpaper);
                break;
            case R.id.ll_crop_wallpaper:
                // The crop screen receives the wallpaper, with any clamped size, under the same
                // key newInstance uses.
                Intent intent = new Intent(context, CropImageActivity.class);
                intent.putExtra("KEY_WALLPAPER", wallpaper);
                startActivity(intent);
                break;
            case R.id.ll_more:
                // Works like the setup toggle. It opens the more submenu and hides the setup one,
                // and a tap while it is open closes both.
                if (llActionsMore.getVisibility() != View.VISIBLE) {
                    llActionsMore.setVisibility(View.VISIBLE);
                    llActionsSetupWallpaper.setVisibility(View.GONE);
                    frOverlayActions.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            default:
                break;
        }
        // Reached by every action except an opening toggle, so picking an item also closes the
        // open submenu.
        hideActionMenus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter gets false while the fragment is resumed and true from onPause on.
        presenter.setSuppressNavigation(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.setSuppressNavigation(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why the asynchronous Glide
        // callbacks check them first.
        unbinder.unbind();
    }
}
