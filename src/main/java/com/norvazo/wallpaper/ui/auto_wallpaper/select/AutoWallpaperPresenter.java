/*
 * Lets the user pick wallpapers for automatic changing from one of four sources and saves the pick
 * as auto-change records. Each load method sets loadMode and refills the shared wallpapers list
 * from cached data, category pages, favorites or gallery images, and reload uses loadMode to
 * repeat the last source. Category pages arrive through the onWallpapers and onWallpapersError
 * callbacks. shuffleWallpapers switches to random mode, pages through a category until enough
 * wallpapers are held, then shuffles them and hands up to 50 to applyWallpapers. applyWallpapers
 * writes the records on an I/O thread and closes the screen when the save succeeds.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.database.WallpaperDatabase;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.data.models.Favorite;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.data.models.best.BestWallPapers;
import com.norvazo.wallpaper.data.models.categories.Categories;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;
import com.norvazo.wallpaper.data.remote.best.BestListener;
import com.norvazo.wallpaper.data.remote.best.BestLoader;
import com.norvazo.wallpaper.data.api.loader.CategoriesCallback;
import com.norvazo.wallpaper.data.api.loader.WallpaperLoader;
import com.norvazo.wallpaper.data.api.loader.WallpapersCallback;
import com.norvazo.wallpaper.helper.WallpaperUtils;
import com.norvazo.wallpaper.utils.WallpaperStorage;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.common.CollectionUtils;
import com.common.DatabaseHelper;
import com.common.DebugLog;
import com.common.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoWallpaperPresenter<V extends SelectImageView> extends BasePresenter<V> implements WallpapersCallback, AutoWallpaperContract<V> {

    /**
     * Preference store that holds the cached category and wallpaper JSON and the random-mode flag
     * for auto change.
     */
    private AppPreferences autoWallpaperLocalSource;
    /**
     * Database access for favorites and for the saved auto-change records.
     */
    private WallpaperDatabase autoWallpaperDao;
    /**
     * Loads category pages and reports them to this presenter through onWallpapers or
     * onWallpapersError.
     */
    private WallpaperLoader remoteWallpaperLoader;

    /**
     * Wallpapers held for the current source. A selection or shuffle picks from this list, and
     * every load method replaces its contents.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * One-based page of the current category. It goes up in loadNextPage, returns to 1 in
     * loadCategory and reload, and goes down when a page fails.
     */
    private int page = 1;
    /**
     * Current source: 0 cached list, 1 category, 2 favorites, 4 gallery. -1 means nothing has
     * loaded yet, so reload does nothing.
     */
    private int loadMode = -1;
    /**
     * Set when the last category page came back empty: the category has no more pages, so a
     * shuffle takes what is held.
     */
    private boolean lastPageEmpty = false;

    /**
     * Read inside saveAutoChanges on an I/O thread while it is set on the main thread, hence
     * volatile.
     */
    private volatile boolean randomMode = false;

    /**
     * Set only by loadCategory, and needed by reload and loadNextPage, so loadNextPage must not
     * run before a category has been chosen.
     */
    private Category currentCategory;

    /**
     * The loader gets this presenter as its callback, so its results come back through
     * onWallpapers and onWallpapersError.
     */
    AutoWallpaperPresenter(Context context) {
        super(context);
        autoWallpaperLocalSource = DataManager.getInstance().getSettingsStore();
        autoWallpaperDao = DataManager.getInstance().getDao();
        remoteWallpaperLoader = new WallpaperLoader(this);
    }

    @Override
    public void loadCategories() {
        // Uses the cached category JSON first. The server is asked only when that cache parses to
        // an empty list or null.
        List<Category> categories = DatabaseHelper.listFromJson(autoWallpaperLocalSource.getCategoryDataCache(), Category.class);
        if (CollectionUtils.isEmpty(categories)) {
            fetchCategoriesFromServer();
        } else {
            getView().showCategories(categories);
        }
    }

    @Override
    public void shuffleWallpapers() {
        randomMode = true;
        // In category mode at least 80 wallpapers are loaded before picking random ones, or all
        // the category has when it holds fewer.
        if (loadMode == 1 && wallpapers.size() < 80 && !lastPageEmpty) {
            showLoading();
            loadNextPage();
        } else {
            Collections.shuffle(wallpapers);
            // Applies at most 50. With 120 held, the first 50 after the shuffle are applied. With
            // 30 held, all 30 are applied.
            if (wallpapers.size() > 50) {
                applyWallpapers(wallpapers.subList(0, 50));
            } else {
                applyWallpapers(wallpapers);
            }
        }
    }

    /**
     * Shows the loading indicator, saves on an I/O thread and handles the result on the main
     * thread. Success closes the screen and failure shows a toast.
     */
    @SuppressLint("CheckResult")
    @Override
    public void applyWallpapers(final List<Wallpaper> selectedWallpapers) {
        showLoading();
        Observable.create((ObservableOnSubscribe<Boolean>) e -> saveAutoChanges(selectedWallpapers, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onSaveSuccess(result);
                }, throwable -> {
                    onSaveError(throwable);
                });
    }

    /**
     * Converts each selected wallpaper into a WallpaperAutoChange that carries the current time
     * and the randomMode flag, then stores them all in one saveAutoChanges call.
     */
    private void saveAutoChanges(List<Wallpaper> selectedWallpapers, ObservableEmitter e) throws Exception {
        try {
            List<WallpaperAutoChange> autoChangeList = new ArrayList<>();
            for (Wallpaper wallpaper : selectedWallpapers) {
                WallpaperAutoChange autoChange = new WallpaperAutoChange();
                autoChange.setCreated(System.currentTimeMillis());
                autoChange.setWallpaper_id(wallpaper.getId());
                autoChange.setUrl_image(wallpaper.getUrl_image());
                autoChange.setUrl_thumb(wallpaper.getUrl_thumb());
                autoChange.setLocal_path(wallpaper.getPath_local_file());
                autoChange.setWidth(wallpaper.getWidth());
                autoChange.setHeight(wallpaper.getHeight());
                autoChange.setRandomMode(randomMode);

                // A wallpaper without a local path, but with an id, gets the path of
                // "Auto_WallPaper_<id>.jpg" in auto-wallpaper storage, and only when that file
                // already exists.
                if (TextUtils.isEmpty(autoChange.getLocal_path()) && !TextUtils.isEmpty(autoChange.getWallpaper_id())) {
                    File autoWallpaperFile = WallpaperStorage.getAutoWallpaperFile("Auto_WallPaper_" + autoChange.getWallpaper_id() + ".jpg");
                    if (autoWallpaperFile.exists()) {
                        autoChange.setLocal_path(autoWallpaperFile.getAbsolutePath());
                    }
                }
                autoChangeList.add(autoChange);
            }
            // In random mode the preference is turned on and earlier random records are deleted
            // before the new ones are written, so only the latest random set remains.
            if (randomMode) {
                autoWallpaperLocalSource.setAutoChangeRandomMode(true);
                autoWallpaperDao.deleteRandomAutoChanges();
            }
            autoWallpaperDao.saveAutoChanges(autoChangeList);
            if (randomMode) {
                // Posted after the save, so listeners see the new random records.
                EventBus.getDefault().post(AppEvent.AUTO_CHANGE_RANDOM_STATE_CHANGED);
            }
            e.onNext(true);
        } catch (Exception ex) {
            DebugLog.logError(ex);
            e.onError(ex);
        }
        e.onComplete();
    }

    /**
     * Leaves the screen by simulating back, which assumes the context is an Activity.
     */
    private void onSaveSuccess(Boolean result) throws Exception {
        hideLoading();
        ((Activity) context).onBackPressed();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        DebugLog.logWarning(throwable);
        hideLoading();
        CollectionUtils.showToast(context, R.string.msg_error_has_an_error_occurred);
    }

    /**
     * Shows the cached list, or the best wallpapers when that cache is empty.
     */
    @Override
    public void loadCachedWallpapers() {
        loadMode = 0;
        showCachedWallpapers();
    }

    private void showCachedWallpapers() {
        List<Wallpaper> cachedWallpapers = DatabaseHelper.listFromJson(autoWallpaperLocalSource.getTrendingDataCache(), Wallpaper.class);
        // An empty or unparsable cache falls back to loadBestWallpapers, which fills the list
        // asynchronously.
        if (CollectionUtils.isEmpty(cachedWallpapers)) {
            loadBestWallpapers();
        } else if (isViewAttached()) {
            wallpapers.clear();
            wallpapers.addAll(cachedWallpapers);
            getView().showWallpapers(cachedWallpapers);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadGalleryWallpapers() {
        loadMode = 4;
        // Gallery images are read only while the device is connected. Offline, the list is hidden.
        if (NetworkUtils.isConnected(context)) {
            Observable.create((ObservableOnSubscribe<List<Wallpaper>>) this::fetchWallpapers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        showGalleryWallpapers(list);
                    }, error -> {
                        onGalleryError(error);
                    });
        } else if (isViewAttached()) {
            getView().hideWallpaperList();
        }
    }

    /**
     * Runs on the I/O thread and emits the whole gallery list at once.
     */
    private void fetchWallpapers(ObservableEmitter e) throws Exception {
        e.onNext(WallpaperUtils.loadGalleryWallpapers(context));
        e.onComplete();
    }

    private void showGalleryWallpapers(List<Wallpaper> galleryWallpapers) throws Exception {
        wallpapers.clear();
        wallpapers.addAll(galleryWallpapers);
        if (isViewAttached()) {
            getView().showWallpapers(galleryWallpapers);
        }
    }

    private void onGalleryError(Throwable throwable) throws Exception {
        DebugLog.logWarning(throwable);
        if (isViewAttached()) {
            getView().hideWallpaperList();
        }
    }

    @Override
    public void loadFavorites() {
        loadMode = 2;
        // The result is converted to Wallpaper objects off the main thread in
        // loadFavoriteWallpapers.
        autoWallpaperDao.loadFavoritePage(0, 1000, new Observer<List<Favorite>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Favorite> favorites) {
                onFavoritesLoaded(favorites);
            }

            public void onFavoritesLoaded(List<Favorite> favorites) {
                loadFavoriteWallpapers(favorites);
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.logWarning(e);
                if (isViewAttached()) {
                    getView().hideWallpaperList();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadCategory(Category category) {
        loadMode = 1;
        currentCategory = category;
        // A new category always starts at page 1. onWallpapers then clears the held list before
        // adding the first page.
        page = 1;
        remoteWallpaperLoader.loadCategoryWallpapers(context, String.valueOf(currentCategory.getId()), String.valueOf(page));
    }

    /**
     * Repeats the last source according to loadMode. A category reloads from page 1, which clears
     * what was held.
     */
    @Override
    public void reload() {
        if (loadMode == 0) {
            showCachedWallpapers();
        } else if (loadMode == 4) {
            loadGalleryWallpapers();
        } else if (loadMode == 2) {
            loadFavorites();
        } else if (loadMode == 1) {
            page = 1;
            remoteWallpaperLoader.loadCategoryWallpapers(context, String.valueOf(currentCategory.getId()), String.valueOf(page));
        }
    }

    /**
     * Fetches the page after the current one. The result arrives in onWallpapers.
     */
    @Override
    public void loadNextPage() {
        page += 1;
        remoteWallpaperLoader.loadCategoryWallpapers(context, String.valueOf(currentCategory.getId()), String.valueOf(page));
    }

    @Override
    public boolean isCategoryMode() {
        return loadMode == 1;
    }

    /**
     * Nothing changes when the view is detached or the response is null.
     */
    @Override
    public void onWallpapers(Wallpapers response) {
        if (isViewAttached() && response != null) {
            if (page == 1) {
                wallpapers.clear();
            }
            // An empty or null page marks the category as used up, which stops further paging in
            // random mode.
            lastPageEmpty = CollectionUtils.isEmpty(response.getListWallpaper());
            if (!lastPageEmpty) {
                wallpapers.addAll(response.getListWallpaper());
            }
            // In random mode, pages only fill the pool and are not shown in the list.
            if (!randomMode) {
                getView().showWallpapers(response.getListWallpaper());
            }
            if (randomMode) {
                // Keeps paging until 80 are held or a page comes back empty. shuffleWallpapers then
                // applies what is held.
                if (wallpapers.size() < 80 && !lastPageEmpty) {
                    loadNextPage();
                } else {
                    shuffleWallpapers();
                }
            }
        }
    }

    /**
     * Hides the list. In random mode it also leaves random mode, hides the loading indicator and
     * shows a failure toast.
     */
    @Override
    public void onWallpapersError(String error) {
        if (isViewAttached()) {
            getView().hideWallpaperList();
        }
        // Steps page back, so the next loadNextPage asks for the same page again. After page 3
        // fails, page is 2 and the retry requests 3. Page 1 stays at 1.
        if (page > 1) {
            page -= 1;
        }
        if (randomMode) {
            randomMode = false;
            hideLoading();
            CollectionUtils.showToast(context, R.string.msg_alert_random_images_failed);
        }
    }

    /**
     * Conversion runs on an I/O thread and the result is shown on the main thread.
     */
    @SuppressLint("CheckResult")
    private void loadFavoriteWallpapers(List<Favorite> favorites) {
        Observable.create((ObservableOnSubscribe<List<Wallpaper>>) e -> convertFavorites(favorites, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    showFavorites(list);
                }, error -> {
                    onFavoritesError(error);
                });
    }

    /**
     * A null or empty favorites list emits an empty list. Each favorite becomes a Wallpaper marked
     * as favorite, with its image URLs, size and local path copied.
     */
    private static void convertFavorites(List<Favorite> favorites, ObservableEmitter e) {
        List<Wallpaper> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(favorites)) {
            for (Favorite favorite : favorites) {
                Wallpaper wallpaper = new Wallpaper();
                wallpaper.setFavorite(true);
                wallpaper.setId(favorite.getWallpaper_id());
                wallpaper.setUrl_image(favorite.getUrl_image());
                wallpaper.setUrl_thumb(favorite.getUrl_thumb());
                wallpaper.setHeight(favorite.getHeight());
                wallpaper.setWidth(favorite.getWidth());
                wallpaper.setPath_local_file(favorite.getLocal_path());
                list.add(wallpaper);
            }
        }
        e.onNext(list);
        e.onComplete();
    }

    /**
     * The list is replaced only while a view is attached.
     */
    private void showFavorites(List<Wallpaper> list) throws Exception {
        if (isViewAttached()) {
            wallpapers.clear();
            wallpapers.addAll(list);
            getView().showWallpapers(list);
        }
    }

    private void onFavoritesError(Throwable throwable) throws Exception {
        DebugLog.logWarning(throwable);
        if (isViewAttached()) {
            getView().hideWallpaperList();
        }
    }

    /**
     * Fallback when no cached list exists. The converted best wallpapers replace the held list and
     * are shown even when empty.
     */
    private void loadBestWallpapers() {
        new BestLoader(new BestListener() {
            @Override
            public void deliverBestWallpapers(String tag, BestWallPapers bestWallPapers) {
                List<Wallpaper> bestWallpapers = WallpaperUtils.convertBestWallpapers(bestWallPapers.getListBestWallPaper());
                if (isViewAttached()) {
                    wallpapers.clear();
                    if (!CollectionUtils.isEmpty(bestWallpapers)) {
                        wallpapers.addAll(bestWallpapers);
                    }
                    getView().showWallpapers(bestWallpapers);
                }
            }

            @Override
            public void deliverError(String tag, String err) {
                if (isViewAttached()) {
                    getView().hideWallpaperList();
                }
            }

            // Not used for this request. Only best wallpapers and errors are handled.
            @Override
            public void deliverWallpapers(String tag, Wallpapers wallpapers) {

            }
        }).loadBestWallpapers();
    }

    /**
     * Uses a separate loader with its own callback, so category results do not pass through
     * onWallpapers.
     */
    private void fetchCategoriesFromServer() {
        new WallpaperLoader(new CategoriesCallback() {
            @Override
            public void onCategories(Categories response) {
                if (isViewAttached()) {
                    getView().showCategories(response.getListCategory());
                }
            }

            @Override
            public void onCategoriesError(String error) {
                // A failure is only logged, and the view is left as it was.
                DebugLog.logWarning(error);
            }
        }).loadCategories(context);
    }

}
