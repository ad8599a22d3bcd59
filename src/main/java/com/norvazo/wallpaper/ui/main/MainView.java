/*
 * Joins the ad callbacks and the base view contract into the main screen's view type.
 */
package com.norvazo.wallpaper.ui.main;

import com.norvazo.wallpaper.ui.base.BaseView;
import com.norvazo.wallpaper.ads.AdManager;

public interface MainView extends AdManager.AdListener, BaseView {
}
