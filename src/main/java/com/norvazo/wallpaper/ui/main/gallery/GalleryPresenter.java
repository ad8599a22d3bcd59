/*
 * Defines the calls the gallery view makes: loadFolders rebuilds the folder list, and selectFolder
 * records the open folder, or null for none.
 */
package com.norvazo.wallpaper.ui.main.gallery;

import com.norvazo.wallpaper.data.models.GalleryFolder;
import com.norvazo.wallpaper.ui.base.Presenter;

/**
 * Gallery Presenter
 */
public interface GalleryPresenter<V extends GalleryView> extends Presenter <V> {
    void loadFolders();

    void selectFolder(GalleryFolder folder);
}
