/*
 * Presenter contract for the auto-change screen, bound to AutoChangeView implementations.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface AutoChangePresenter<V extends AutoChangeView> extends Presenter<V> {
}
