/*
 * Reads the wallpaper from the launching intent, crops the image shown in the crop view and saves
 * it as a JPEG on an I/O thread. handleIntent must run before cropImage, which builds the file
 * name from the stored wallpaper's id. The save result goes to the view, and 250 ms later a
 * WALLPAPER_CROPPED event goes out on the event bus.
 */
package com.norvazo.wallpaper.ui.crop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.utils.WallpaperStorage;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.common.DebugLog;

import org.greenrobot.eventbus.EventBus;

public class CropPresenter<V extends CropView> extends BasePresenter<V> implements CropPresenterContract<V> {

    /**
     * Set by handleIntent from the "KEY_WALLPAPER" extra and read by cropImage for its file name.
     */
    private Wallpaper wallpaper;

    CropPresenter(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without the extra the screen goes back, which assumes the context is an Activity.
        if (intent != null && intent.hasExtra("KEY_WALLPAPER")) {
            wallpaper = intent.getExtras().getParcelable("KEY_WALLPAPER");
            if (isViewAttached()) {
                getView().showWallpaper(wallpaper);
            }
        } else {
            ((Activity) context).onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void cropImage(ImageCropView imageCropView) {
        imageCropView.printMatrix(imageCropView.getImageViewMatrix());
        // Crops only while the view is not changing scale. Otherwise the call does nothing and no
        // result reaches the view.
        if (!imageCropView.isChangingScale()) {
            Bitmap resultBitmap = imageCropView.getCroppedImage();
            // Id plus current time keeps names apart, for example "CropWallPaper_42_<millis>.jpg"
            // for wallpaper 42.
            String fileName = "CropWallPaper_" + wallpaper.getId() + "_" + System.currentTimeMillis() + ".jpg";
            Observable.create((ObservableOnSubscribe<Boolean>) e -> saveCroppedImage(resultBitmap, fileName, e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        onSaveResult(result);
                    }, error -> {
                        onSaveError(error);
                    });
        }
    }

    private void saveCroppedImage(Bitmap resultBitmap, String fileName, ObservableEmitter e) throws Exception {
        e.onNext(WallpaperStorage.saveCroppedImage(context, resultBitmap, fileName));
        e.onComplete();
    }

    /**
     * Reports success or failure to an attached view, then posts the event in both cases.
     */
    private void onSaveResult(Boolean result) throws Exception {
        if (isViewAttached()) {
            if (result) {
                getView().onCropSaved();
            } else {
                getView().onCropFailed();
            }
        }
        // The Handler is created on the main thread, because results are observed there, so the
        // event is posted from the main thread after 250 ms.
        new Handler().postDelayed(CropPresenter::notifyCropped, 250);
    }

    private static void notifyCropped() {
        EventBus.getDefault().post(AppEvent.WALLPAPER_CROPPED);
    }

    /**
     * A thrown error is logged and reported as a failed crop, and no event is posted.
     */
    private void onSaveError(Throwable throwable) throws Exception {
        DebugLog.logWarning(throwable.getMessage());
        if (isViewAttached()) {
            getView().onCropFailed();
        }
    }
}
