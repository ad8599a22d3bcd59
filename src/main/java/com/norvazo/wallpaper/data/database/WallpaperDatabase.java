/*
 * Stores and queries favorite wallpapers and auto-change wallpaper entries through a greenDAO
 * session, and posts AppEvent values on the default EventBus after some list changes so views can
 * refresh. Every public method first checks that the session is non-null, and otherwise does
 * nothing or returns false, zero or an empty list. Simple reads and writes run on the calling
 * thread. Paged favorite loading, favorite removal, bulk auto-change deletion and auto-change
 * loading each wrap a private worker in an RxJava Observable that runs on the io scheduler and
 * delivers to the Android main thread. Loading a favorite page also deletes favorites whose local
 * file no longer exists.
 */
package com.norvazo.wallpaper.data.database;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.common.DebugLog;
import com.common.CollectionUtils;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.models.DaoSession;
import com.norvazo.wallpaper.data.models.Favorite;
import com.norvazo.wallpaper.data.models.FavoriteDao;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.data.models.WallpaperAutoChangeDao;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.EventBus;

public class WallpaperDatabase {
    /**
     * May be null; every public method then skips its work, so a database built without a session
     * behaves as empty.
     */
    private DaoSession daoSession;

    public WallpaperDatabase(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public void addFavorite(Wallpaper wallpaper) {
        if (daoSession != null) {
            // Copies the wallpaper's id, image and thumbnail urls, size and local path into a new
            // Favorite stamped with the current time; no existing favorite of the same wallpaper
            // is looked up first.
            Favorite favorite = new Favorite();
            favorite.setCreated(System.currentTimeMillis());
            favorite.setWallpaper_id(wallpaper.getId());
            favorite.setUrl_image(wallpaper.getUrl_image());
            favorite.setUrl_thumb(wallpaper.getUrl_thumb());
            favorite.setWidth(wallpaper.getWidth());
            favorite.setHeight(wallpaper.getHeight());
            favorite.setLocal_path(wallpaper.getPath_local_file());

            FavoriteDao favoriteDao = daoSession.getFavoriteDao();
            favoriteDao.save(favorite);

            // notify UI update
            EventBus.getDefault().post(AppEvent.FAVOURITE_LIST_CHANGED);
        }
    }

    public boolean isFavorite(String wallpaperId, String localFilePath) {
        if (daoSession != null) {
            FavoriteDao favoriteDao = daoSession.getFavoriteDao();

            QueryBuilder<Favorite> queryBuilder = favoriteDao.queryBuilder();
            // The id takes precedence, and the local path is used only when the id is empty. With
            // both empty no filter is added, so the result is true whenever any favorite exists.
            if (!TextUtils.isEmpty(wallpaperId)) {
                queryBuilder.where(FavoriteDao.Properties.Wallpaper_id.eq(wallpaperId));
            } else if (!TextUtils.isEmpty(localFilePath)) {
                queryBuilder.where(FavoriteDao.Properties.Local_path.eq(localFilePath));
            }

            return !CollectionUtils.isEmpty(queryBuilder.build().list());
        }
        return false;
    }

    public int getFavoriteCount() {
        if (daoSession != null) {
            FavoriteDao favoriteDao = daoSession.getFavoriteDao();
            // Counts by loading every row into memory.
            return favoriteDao.loadAll().size();
        }
        return 0;
    }

    public void clearFavorites() {
        if (daoSession != null) {
            FavoriteDao favoriteDao = daoSession.getFavoriteDao();
            favoriteDao.deleteAll();

            EventBus.getDefault().post(AppEvent.FAVOURITE_LIST_CHANGED); // notify UI update
        }
    }

    /**
     * A null observer throws only when a session exists; with no session nothing is subscribed
     * and the observer is never called.
     */
    @SuppressLint("CheckResult")
    public void loadFavoritePage(final int pageIndex, final int pageSize, Observer<List<Favorite>> observer) throws NullPointerException {
        if (daoSession != null) {
            if (observer == null) {
                throw new NullPointerException("observable must not be null");
            }

            // create runs queryFavoritePage on an io thread when subscribed, and the observer gets
            // exactly one list and then completion on the main thread, because the worker catches
            // its own errors.
            Observable.<List<Favorite>>create(emitter -> queryFavoritePage(pageIndex, pageSize, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    private void queryFavoritePage(int pageIndex, int pageSize, ObservableEmitter emitter) throws Exception {
        try {
            FavoriteDao favoriteDao = daoSession.getFavoriteDao();

            // Ordered oldest first by Created, so page 0 holds the earliest favorites.
            List<Favorite> favorites = favoriteDao.queryBuilder().orderAsc(FavoriteDao.Properties.Created).build().list();

            List<Favorite> unavailableFavorites = new ArrayList<>();
            boolean hasUnavailableFavorite = false;
            for (Favorite favorite : favorites) {
                // Only favorites with a non-empty local path are checked; those without one are
                // never pruned.
                if (!TextUtils.isEmpty(favorite.getLocal_path())) {
                    File file = new File(favorite.getLocal_path());
                    if (!file.exists()) {
                        unavailableFavorites.add(favorite);
                        hasUnavailableFavorite = true;
                    }
                }
            }

            // The stale rows are deleted in one transaction and the list is read again in the same
            // order, so the page is cut from what remains; no list-changed event is posted for
            // this pruning.
            if (hasUnavailableFavorite) {
                // delete all unavailable favorites
                favoriteDao.deleteInTx(unavailableFavorites);

                // query again
                favorites = favoriteDao.queryBuilder().orderAsc(FavoriteDao.Properties.Created).build().list();
            }

            if (!CollectionUtils.isEmpty(favorites)) {
                List<Favorite> items = new ArrayList<>();
                // Page bounds: pageIndex 2 and pageSize 10 give 20 to 30, so with 25 favorites
                // subList(20, 25) yields 5 items, and with 20 or fewer an empty list is sent. A
                // negative pageIndex makes subList throw, which the catch turns into an empty
                // list.
                final int INIT_INDEX = pageIndex * pageSize;
                final int MAX_INDEX = INIT_INDEX + pageSize;
                if (INIT_INDEX < favorites.size()) {
                    // subList returns a view backed by favorites, not a copy.
                    items = favorites.subList(INIT_INDEX, MAX_INDEX >= favorites.size() ? favorites.size() : MAX_INDEX);
                }
                emitter.onNext(items);
            } else {
                emitter.onNext(new ArrayList<>());
            }
        } catch (Exception e) {
            // Any failure in the query, the pruning or the paging still yields one empty list, so
            // the observer never sees onError.
            e.printStackTrace();
            emitter.onNext(new ArrayList<>());
        }
        // Reached on both paths, so completion always follows the single list.
        emitter.onComplete();
    }

    public List<Favorite> getFavorites() {
        if (daoSession != null) {
            FavoriteDao favoriteDao = daoSession.getFavoriteDao();
            // Same order as the paged load, but missing files are not pruned here.
            return favoriteDao.queryBuilder().orderAsc(FavoriteDao.Properties.Created).build().list();
        }
        return new ArrayList<>();
    }

    @SuppressLint("CheckResult")
    public void removeFavorites(String wallpaperId, String localFilePath) {
        if (daoSession != null) {
            // Runs the delete on an io thread; the result and any error are only logged, on the
            // main thread.
            Observable.<Boolean>create(emitter -> removeFavoritesSync(wallpaperId, localFilePath, emitter)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ret -> onFavoritesRemoved(wallpaperId, localFilePath, ret),
                            e -> logThrowable(e));
        }
    }

    private void removeFavoritesSync(String wallpaperId, String localFilePath, ObservableEmitter emitter) throws Exception {
        try {
            FavoriteDao favoriteDao = daoSession.getFavoriteDao();
            QueryBuilder<Favorite> queryBuilder = favoriteDao.queryBuilder();
            // Same matching rule as isFavorite: the id wins over the path.
            if (!TextUtils.isEmpty(wallpaperId)) {
                queryBuilder.where(FavoriteDao.Properties.Wallpaper_id.eq(wallpaperId));
            } else if (!TextUtils.isEmpty(localFilePath)) {
                queryBuilder.where(FavoriteDao.Properties.Local_path.eq(localFilePath));
            } else {
                // Neither names a favorite, so none is removed.
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }

            List<Favorite> favorites = queryBuilder.build().list();

            if (!CollectionUtils.isEmpty(favorites)) {
                // Deletes every matching row in one transaction; the event is posted from the io
                // thread running this worker.
                favoriteDao.deleteInTx(favorites);

                // notify list change
                EventBus.getDefault().post(AppEvent.FAVOURITE_LIST_CHANGED);
            }

            // True is sent even when no row matched, so it means the query ran, not that something
            // was removed.
            emitter.onNext(true);
        } catch (Exception e) {
            DebugLog.loge(e);
            // onError ends the stream, so the onComplete below has no effect on this path.
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private static void onFavoritesRemoved(String wallpaperId, String localFilePath, Boolean success) throws Exception {
        // The success flag is not read; the ids are logged for each value the removal emits, false
        // included.
        DebugLog.logd("Delete Favorite Successfully:\nwallpaperId: " + wallpaperId +  "\nlocalPath: " + localFilePath);
    }

    private static void logThrowable(Throwable e) throws Exception {
        DebugLog.logd(e.getMessage());
    }

    // Auto Change Wallpaper

    public void saveAutoChanges(List<WallpaperAutoChange> items) {
        // A null or empty list is ignored, and no event is posted.
        if (daoSession != null && !CollectionUtils.isEmpty(items)) {
            WallpaperAutoChangeDao autoChangeDao = daoSession.getWallpaperAutoChangeDao();
            // saveInTx writes all items in one transaction, inserting or updating each by its key.
            autoChangeDao.saveInTx(items);

            // notify update
            EventBus.getDefault().post(AppEvent.WALLPAPER_AUTO_CHANGE_LIST_CHANGED);
        }
    }

    public void updateAutoChange(WallpaperAutoChange autoChange) {
        if (daoSession != null && autoChange != null) {
            WallpaperAutoChangeDao autoChangeDao = daoSession.getWallpaperAutoChangeDao();
            // Unlike the bulk save, single updates and deletes post no list-changed event.
            autoChangeDao.update(autoChange);
        }
    }

    public void deleteAutoChange(WallpaperAutoChange autoChange) {
        if (daoSession != null && autoChange != null) {
            WallpaperAutoChangeDao autoChangeDao = daoSession.getWallpaperAutoChangeDao();
            autoChangeDao.delete(autoChange);
        }
    }

    @SuppressLint("CheckResult")
    public void deleteAutoChanges(List<WallpaperAutoChange> items, final boolean refresh, Consumer<Boolean> consumer) throws NullPointerException {
        if (daoSession != null) {
            // A null consumer is replaced by one that only logs. The worker reports failure as
            // false instead of through onError, so the consumer receives one true or false.
            if (consumer == null) {
                // use default
                consumer = b -> onAutoChangesDeleted(b);
            }

            Observable.<Boolean>create(emitter -> deleteAutoChangesSync(items, refresh, emitter)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
        }
    }

    private static void onAutoChangesDeleted(Boolean success) throws Exception {
        DebugLog.logd("Delete success");
    }

    private void deleteAutoChangesSync(List<WallpaperAutoChange> items, boolean refresh, ObservableEmitter emitter) throws Exception {
        try {
            daoSession.getWallpaperAutoChangeDao().deleteInTx(items);

            // With refresh false no list-changed event is posted even though rows were deleted.
            if (refresh) {
                EventBus.getDefault().post(AppEvent.WALLPAPER_AUTO_CHANGE_LIST_CHANGED);
            }
            emitter.onNext(true);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed delete is reported as false, not as an error.
            emitter.onNext(false);
        }
        emitter.onComplete();
    }

    public void deleteRandomAutoChanges() {
        if (daoSession != null) {
            // Runs synchronously on the caller thread and posts no event; only rows flagged
            // RandomMode true are removed, and non-random entries stay.
            WallpaperAutoChangeDao autoChangeDao = daoSession.getWallpaperAutoChangeDao();
            // delete the random mode list
            List<WallpaperAutoChange> randomList = autoChangeDao
                    .queryBuilder()
                    .where(WallpaperAutoChangeDao.Properties.RandomMode.eq(true))
                    .orderAsc(WallpaperAutoChangeDao.Properties.Created)
                    .build().list();

            if (!CollectionUtils.isEmpty(randomList)) {
                daoSession.getWallpaperAutoChangeDao().deleteInTx(randomList);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadAutoChanges(Observer<List<WallpaperAutoChange>> observer) throws NullPointerException {
        if (daoSession != null) {
            if (observer == null) {
                throw new NullPointerException("observable must not be null");
            }

            // Same threading as loadFavoritePage: one list, then completion, on the main thread.
            Observable.<List<WallpaperAutoChange>>create(emitter -> queryAutoChanges(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    private void queryAutoChanges(ObservableEmitter emitter) throws Exception {
        try {
            WallpaperAutoChangeDao autoChangeDao = daoSession.getWallpaperAutoChangeDao();
            // The random-mode setting is read on each load, so the result holds only rows whose
            // RandomMode matches it; random and non-random entries share one table.
            boolean randomMode = DataManager.getInstance().getSettingsStore().isAutoChangeRandomMode();

            List<WallpaperAutoChange> autoChanges = autoChangeDao
                    .queryBuilder()
                    .where(WallpaperAutoChangeDao.Properties.RandomMode.eq(randomMode))
                    .orderAsc(WallpaperAutoChangeDao.Properties.Created)
                    .build().list();

            emitter.onNext(autoChanges);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure yields an empty list rather than an error.
            emitter.onNext(new ArrayList<>());
        }
        emitter.onComplete();
    }

}
