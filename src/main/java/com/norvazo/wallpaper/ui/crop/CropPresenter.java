package com.norvazo.wallpaper.ui.crop;

import a.b.i_2;
import a.b.j_2;
import a.b.k_2;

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
import com.util.DebugLog;

import org.greenrobot.eventbus.EventBus;

public class CropPresenter<V extends CropView> extends BasePresenter<V> implements CropPresenterContract<V> {

    private Wallpaper wallpaper;

    CropPresenter(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without a KEY_WALLPAPER extra the screen closes by back press. context must be an
        // Activity.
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
        imageCropView.b(imageCropView.getImageViewMatrix());
        if (!imageCropView.e()) {
            Bitmap resultBitmap = imageCropView.getCroppedImage();
            // The current time in the name keeps repeated crops of one wallpaper from overwriting
            // each other. wallpaper must already be set by handleIntent.
            String fileName = "CropWallPaper_" + wallpaper.getId() + "_" + System.currentTimeMillis() + ".jpg";
            i_2.a((k_2<Boolean>) e -> saveCroppedImage(resultBitmap, fileName, e))
                    .b(a.b.i.a_2.b())
                    .a(a.b.a.b.a_2.a())
                    .a((a.b.d.d_2<Boolean>) result -> {
                        onSaveResult(result);
                    }, (a.b.d.d_2<Throwable>) error -> {
                        onSaveError(error);
                    });
        }
    }

    private void saveCroppedImage(Bitmap resultBitmap, String fileName, j_2 e) throws Exception {
        e.a(WallpaperStorage.saveCroppedImage(context, resultBitmap, fileName));
        e.r_();
    }

    private void onSaveResult(Boolean result) throws Exception {
        if (isViewAttached()) {
            if (result) {
                getView().initPresenter();
            } else {
                getView().initDialog();
            }
        }
        // Posted 250 ms later after either result. The error path posts nothing.
        new Handler().postDelayed(CropPresenter::notifyCropped, (long) 250);
    }

    private static void notifyCropped() {
        EventBus.a().c(AppEvent.WALLPAPER_CROPPED);
    }

    /**
     * Errors only log and report failure; no WALLPAPER_CROPPED event follows.
     */
    private void onSaveError(Throwable throwable) throws Exception {
        DebugLog.logWarning(throwable.getMessage());
        if (isViewAttached()) {
            getView().initDialog();
        }
    }
}
