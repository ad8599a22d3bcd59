/*
 * Callbacks the presenter uses to draw the auto-change screen: the list with its random flag, the
 * frequency label and both switch states; the view also receives the adapter's remove clicks.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.ui.base.BaseView;

import java.util.List;

public interface AutoChangeView extends BaseView, ItemAutoChangeAdapter.OnRemoveClickListener {

    void showWallpapers(boolean auto, List<WallpaperAutoChange> wallpapers);

    void setFrequencyLabel(String label);

    void setRandomMode(boolean value);

    void setAutoChangeEnabled(boolean value);
}
