/*
 * Presenter for the wallpaper details screen. It remembers the most recently checked wallpaper,
 * queries favorite status on an IO thread and returns the result on the main thread, and reports
 * download state using the settings store's queue. It also starts downloads, sets home or lock
 * wallpapers from a bitmap that may be cropped to the visible zoomed area, and shares via
 * Glide-loaded bitmaps. Between attachView and detach it is registered on EventBus, so a
 * downloaded event rechecks the stored wallpaper.
 */
package com.norvazo.wallpaper.ui.wallpaper.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.CollectionUtils;
import com.common.DebugLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.event.EventMessage;
import com.norvazo.wallpaper.data.database.WallpaperDatabase;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.helper.WallpaperUtils;
import com.norvazo.wallpaper.services.DownloadService;
import com.norvazo.wallpaper.ui.base.BaseActivity;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.glide.GlideHelper;
import com.norvazo.wallpaper.utils.CategoryNameLocalizer;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WallpaperDetailsPresenterImpl<V extends WallpaperDetailsView> extends BasePresenter<V> implements WallpaperDetailsPresenter<V> {
    /**
     * Set by checkFavorite and checkDownloaded; setWallpaper and setLockWallpaper read its id, so
     * one of those checks must run first.
     */
    private Wallpaper wallpaper;
    /**
     * Volatile because the setter and the wallpaper success callback may run on different threads.
     */
    private volatile boolean suppressNavigation;
    private final WallpaperDatabase favoriteRepository = DataManager.getInstance().getDao();

    WallpaperDetailsPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // EventBus throws if the same object registers twice, so attachView needs a detach before
        // it is called again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkFavorite(Wallpaper wallpaper) {
        if (wallpaper == null) return;
        this.wallpaper = wallpaper;

        // The database query runs on the IO scheduler and the view update on the main thread;
        // errors are swallowed by ignoreError.
        Observable
                .create((ObservableOnSubscribe<Boolean>) em -> queryFavoriteInBackground(em))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favorite -> applyFavoriteState(favorite), throwable -> ignoreError(throwable));
    }

    private void queryFavoriteInBackground(ObservableEmitter<Boolean> em) throws Exception {
        // Reads the field, not the argument, so a later checkFavorite call can change which
        // wallpaper is queried.
        Wallpaper current = wallpaper;
        if (current != null) {
            em.onNext(favoriteRepository.isFavorite(current.getId(), current.getPath_local_file()));
        } else {
            em.onNext(false);
        }
        em.onComplete();
    }

    private void applyFavoriteState(Boolean favorite) throws Exception {
        if (isViewAttached())
            getView().updateFavoriteState(favorite);
    }

    /**
     * Reports true when the wallpaper id is in the downloading queue and false otherwise,
     * including when the queue is null.
     */
    @Override
    public void checkDownloaded(Wallpaper wallpaper) {
        if (wallpaper == null) return;
        this.wallpaper = wallpaper;
        Set<String> set = DataManager.getInstance().getSettingsStore().getDownloadingQueue();
        if (isViewAttached()) {
            if (set != null && set.contains(wallpaper.getId())) {
                getView().updateDownloadState(true);
            } else {
                getView().updateDownloadState(false);
            }
        }
    }

    /**
     * Acts on the flag the wallpaper already carries: true stores it, false removes it by id and
     * local path.
     */
    @Override
    public void updateFavorite(Wallpaper wallpaper) {
        if (wallpaper != null) {
            if (wallpaper.isFavorite()) {
                favoriteRepository.addFavorite(wallpaper);
            } else {
                favoriteRepository.removeFavorites(wallpaper.getId(), wallpaper.getPath_local_file());
            }
        }
    }

    /**
     * There are three outcomes: a local wallpaper, an existing file, or a new download.
     */
    @Override
    public void downloadWallpaper(Wallpaper wallpaper) {
        if (!TextUtils.isEmpty(wallpaper.getPath_local_file())) {
            CollectionUtils.showMessage(context, R.string.msg_download_local_file);
            getView().updateDownloadState(false);
            return;
        }
        // For example, id 42 gives Wallpaper_42.jpg in the downloads directory; the existence
        // check below uses the same name.
        String nameFile = "Wallpaper_" + wallpaper.getId() + ".jpg";
        File destFile = new File(WallpaperStorage.getDownloadsDir(), nameFile);
        if (destFile.exists()) {
            CollectionUtils.showMessage(context, R.string.msg_image_download_already);
            getView().updateDownloadState(false);
            return;
        }
        // The download state is shown as true before the service starts; the WALLPAPER_DOWNLOADED
        // event later triggers a recheck.
        getView().updateDownloadState(true);
        DownloadService.start(context, wallpaper);
    }

    @Override
    public void setSuppressNavigation(boolean suppress) {
        this.suppressNavigation = suppress;
    }

    @SuppressLint("CheckResult")
    @Override
    public void setWallpaper(Bitmap bitmap, boolean crop, PhotoView imageView) {
        if (bitmap == null) return;

        Bitmap bmp = bitmap;
        // Cropping keeps only the region visible in the PhotoView at its current zoom and pan.
        if (crop) {
            bmp = cropBitmapToView(bmp, imageView);
        }
        WallpaperStorage.showProgress(context, "");
        WallpaperUtils.setWallpaperDirectly(context, bmp, wallpaper.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    CollectionUtils.showMessage(context, R.string.msg_set_wallpaper_success);
                    // The gift interstitial is shown only when the host is a BaseActivity and
                    // navigation is not suppressed.
                    if (context instanceof BaseActivity && !suppressNavigation) {
                        ((BaseActivity) context).showGiftAd();
                    }
                    // The progress dialog is dismissed on both success and error paths.
                    WallpaperStorage.dismissProgress();
                }, throwable -> {
                    WallpaperStorage.dismissProgress();
                    CollectionUtils.showMessage(context, R.string.msg_set_wallpaper_failed);
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void setLockWallpaper(Bitmap bitmap, boolean crop, PhotoView imageView) {
        if (bitmap == null) return;

        Bitmap bmp = bitmap;
        if (crop) {
            bmp = cropBitmapToView(bmp, imageView);
        }
        if (isViewAttached()) {
            getView().showLoading();
        }

        WallpaperUtils.setWallpaperWithChooser(context, bmp, wallpaper.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                    // The success message appears only on Android 7.0 (API 24) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        CollectionUtils.showMessage(context, R.string.msg_lock_wallpaper_success);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                    CollectionUtils.showMessage(context, R.string.msg_lock_wallpaper_failed);
                });
    }

    @Override
    public void shareWallpaper(Wallpaper wallpaper) {
        if (wallpaper == null) {
            return;
        }
        Object mediaPath = null;
        String shareName = "";
        if (!TextUtils.isEmpty(wallpaper.getUrl_thumb())) {
            mediaPath = wallpaper.getUrl_thumb();
            shareName = wallpaper.getUrl_thumb();
        } else if (!TextUtils.isEmpty(wallpaper.getPath_local_file())) {
            mediaPath = new File(wallpaper.getPath_local_file());
        } else if (!TextUtils.isEmpty(wallpaper.getUrl_image())) {
            mediaPath = wallpaper.getUrl_image();
            shareName = wallpaper.getUrl_image();
        }
        if (mediaPath == null) {
            return;
        }
        showLoading();
        String sharedUrl = shareName;
        // Glide decodes the image at the wallpaper's own width and height, and the loading
        // indicator is hidden on success or failure.
        GlideHelper.with(getView().getContext())
                .asBitmap()
                .override(wallpaper.getWidth(), wallpaper.getHeight())
                .load(mediaPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        CategoryNameLocalizer.shareImage(getView().getContext(), resource, "Share_Wallpaper_" + wallpaper.getId(), sharedUrl);
                        getView().hideLoading();
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Delivered only while registered; it rechecks the wallpaper stored by the last check.
     */
    @Subscribe
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == AppEvent.WALLPAPER_DOWNLOADED) {
            checkDownloaded(wallpaper);
        }
    }

    /**
     * Maps the view's visible region into bitmap pixels and returns null on any exception or
     * out-of-memory error.
     */
    private Bitmap cropBitmapToView(Bitmap bitmap, PhotoView photoView) {
        if (bitmap == null) return null;
        RectF rectF = photoView.getDisplayRect();
        DebugLog.logd("\nrectF.left: " + rectF.left +
                "\nrectF.right: " + rectF.right +
                "\nrectF.top: " + rectF.top +
                "\nrectF.bottom: " + rectF.bottom
        );
        DebugLog.loge("");
        try {
            Matrix display = new Matrix();
            photoView.getDisplayMatrix(display);
            float scale = photoView.getMatrixScale(display);
            // For example, if the display rect starts at (-200, -100) with scale 2 and the view is
            // 1080x1920, the crop starts at (100, 50) and is 540x960 in size.
            float viewImageLeft = -rectF.left / scale;
            float viewImageTop = -rectF.top / scale;
            float width = photoView.getWidth() / scale;
            float height = photoView.getHeight() / scale;
            // Clamping handles images panned short of the edges or smaller than the view; with a
            // 600x1000 bitmap, the example above shrinks to 500x950.
            if (viewImageLeft < 0) viewImageLeft = 0;
            if (viewImageTop < 0) viewImageTop = 0;
            if (viewImageTop + height > bitmap.getHeight()) {
                height = bitmap.getHeight() - viewImageTop;
            }
            if (viewImageLeft + width > bitmap.getWidth()) {
                width = bitmap.getWidth() - viewImageLeft;
            }
            DebugLog.logd("\nscale: " + scale +
                    "\nviewImageTop: " + rectF.top +
                    "\nviewImageLeft: " + rectF.left +
                    "\ncropTop: " + 0 +
                    "\ncropLeft: " + 0 +
                    "\ncropWidth: " + photoView.getWidth() +
                    "\ncropHeight: " + photoView.getHeight());
            // The float bounds are truncated to ints for createBitmap.
            return Bitmap.createBitmap(bitmap, (int) viewImageLeft, (int) viewImageTop, (int) width, (int) height);
        } catch (Exception e) {
            DebugLog.logException(e);
        } catch (OutOfMemoryError e) {
            DebugLog.logOutOfMemory(e);
        }
        return null;
    }

    /**
     * Used as the error consumer for the favorite query, so failures leave the favorite state
     * unchanged.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
        // no-op
    }
}
