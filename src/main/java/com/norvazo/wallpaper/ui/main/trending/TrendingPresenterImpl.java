/*
 * Feeds a TrendingView in two steps. loadWallpapers first shows the list cached as JSON in the
 * settings store, then asks BestLoader for fresh data. The loader answers through the BestListener
 * callbacks, which pass a list to showWallpapers or report showError. Each callback reaches the
 * view only while it is attached, so results that arrive after detach are dropped. The category
 * argument of every callback is ignored.
 */
package com.norvazo.wallpaper.ui.main.trending;

import android.content.Context;

import com.common.CollectionUtils;
import com.common.DatabaseHelper;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.best.BestWallPapers;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;
import com.norvazo.wallpaper.data.remote.best.BestListener;
import com.norvazo.wallpaper.data.remote.best.BestLoader;
import com.norvazo.wallpaper.helper.WallpaperUtils;
import com.norvazo.wallpaper.ui.base.BasePresenter;

import java.util.List;

public class TrendingPresenterImpl<V extends TrendingView> extends BasePresenter<V> implements BestListener, TrendingPresenter<V> {

    /**
     * Built at field initialisation, with this presenter as the listener that receives its
     * results.
     */
    private BestLoader bestLoader = new BestLoader(this);

    TrendingPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadWallpapers() {
        // Show the cached list first, then fetch fresh data
        List<Wallpaper> wallpapers = DatabaseHelper.listFromJson(DataManager.getInstance().getSettingsStore().getTrendingDataCache(), Wallpaper.class);
        // Without an attached view or a cached list, this step shows nothing and the view keeps
        // waiting for the fetch.
        if (isViewAttached() && !CollectionUtils.isEmpty(wallpapers)) {
            getView().showWallpapers(wallpapers);
        }
        // The fetch runs even when the view is detached; its callbacks then do nothing.
        bestLoader.loadBestWallpapers();
    }

    @Override
    public void deliverWallpapers(String category, Wallpapers wallpapers) {
        if (isViewAttached()) getView().showWallpapers(wallpapers.getListWallpaper());
    }

    @Override
    public void deliverBestWallpapers(String category, BestWallPapers best) {
        // The conversion runs before the attachment check, so it still happens when the result is
        // then dropped.
        List<Wallpaper> convertedWallpapers = WallpaperUtils.convertBestWallpapers(best.getListBestWallPaper());
        if (isViewAttached()) getView().showWallpapers(convertedWallpapers);
    }

    @Override
    public void deliverError(String category, String message) {
        if (isViewAttached()) getView().showError();
    }
}
