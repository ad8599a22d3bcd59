package com.norvazo.wallpaper.ui.crop;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseView;

/**
 * onCropSaved reports a saved crop; onCropFailed reports a failed one.
 */
public interface CropView extends BaseView {
    void showWallpaper(Wallpaper wallpaper);

    void onCropSaved();

    void onCropFailed();
}
