/*
 * Presenter calls for the crop screen: handleIntent when it opens, and cropImage when the user
 * confirms.
 */
package com.norvazo.wallpaper.ui.crop;

import android.content.Intent;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.norvazo.wallpaper.ui.base.Presenter;

public interface CropPresenterContract<V extends CropView> extends Presenter<V> {
    void cropImage(ImageCropView imageCropView);

    void handleIntent(Intent intent);
}
