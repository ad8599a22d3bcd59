/*
 * Contract through which the downloads screen asks for its list of saved wallpapers.
 */
package com.norvazo.wallpaper.ui.main.download;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface DownloadPresenter<V extends DownloadView> extends Presenter<V> {
  void loadDownloads();
}
