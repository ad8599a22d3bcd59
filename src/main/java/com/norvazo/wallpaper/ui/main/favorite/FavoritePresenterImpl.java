/*
 * Reads the stored favorites from the local database, turns each into a Wallpaper flagged as
 * favorite, and hands the list to the attached view. loadFavorites asks the database for the
 * favorites; each result is converted on the IO scheduler and delivered on the main thread to
 * showFavorites. Failures at either step are logged and reported through showError with an empty
 * message. While a view is attached, the presenter is registered on EventBus, so events that
 * change the favorites or clear downloads trigger a reload when the network is connected. Each
 * call to the view checks isViewAttached first, since results can arrive after detach.
 */
package com.norvazo.wallpaper.ui.main.favorite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.common.CollectionUtils;
import com.common.DebugLog;
import com.common.NetworkUtils;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.database.WallpaperDatabase;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.models.Favorite;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoritePresenterImpl<V extends FavoriteView>
        extends BasePresenter<V> implements FavoritePresenter<V> {

    /**
     * Taken from the DataManager singleton once, when the presenter is built.
     */
    private final WallpaperDatabase repository;

    FavoritePresenterImpl(Context context) {
        super(context);
        repository = DataManager.getInstance().getDao();
    }

    @Override
    public void attachView(V baseView) {
        super.attachView(baseView);
        // Must be balanced by detach, since EventBus refuses to register the same object a second
        // time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadFavorites() {
        // A single request: page 0 with 1000 as the second argument, answered through this
        // observer.
        repository.loadFavoritePage(0, 1000, new Observer<List<Favorite>>() {
            @Override
            public void onNext(List<Favorite> favorites) {
                onFavoritesReceived(favorites);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            public void onFavoritesReceived(List<Favorite> favorites) {
                // Each emission starts its own conversion chain, so a source that emits several
                // times updates the view several times.
                subscribeFavorites(favorites);
            }

            @Override
            public void onError(Throwable throwable) {
                // The message is left empty; FavoriteFragment.showError ignores the text anyway.
                DebugLog.error(throwable);
                if (isViewAttached()) {
                    getView().showError("");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @SuppressLint("CheckResult")
    private void subscribeFavorites(final List<Favorite> favorites) {
        // The conversion runs on an IO thread and its result is delivered on the main thread,
        // because the view changes widgets; the Disposable is not kept.
        Observable.create((ObservableOnSubscribe<List<Wallpaper>>)
                emitter -> buildWallpapers(favorites, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesLoaded,
                        this::onLoadError);
    }

    // Maps the stored favorites to wallpapers flagged as favorite.
    private static void buildWallpapers(final List<Favorite> favorites, ObservableEmitter<List<Wallpaper>> emitter) throws Exception {
                List<Wallpaper> wallpapers = new ArrayList<>();
                // A null or empty list still produces an empty result, so the view can show its
                // empty state.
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

                        wallpapers.add(wallpaper);
                    }
                }
                // Exactly one list is emitted, then the stream completes.
                emitter.onNext(wallpapers);
                emitter.onComplete();
    }

    /**
     * A raw List is accepted and passed on as the view's List<Wallpaper>.
     */
    private void onFavoritesLoaded(List wallpapers) throws Exception {
        if (isViewAttached()) {
            getView().showFavorites(wallpapers);
        }
    }

    /**
     * Exceptions thrown inside buildWallpapers end up here.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        DebugLog.error(throwable);
        if (isViewAttached()) {
            getView().showError("");
        }
    }

    @Subscribe
    public void onEvent(AppEvent appEvent) {
        // Only these two events cause a reload, and only while connected; all other events are
        // ignored.
        if (appEvent == AppEvent.FAVOURITE_LIST_CHANGED
                || appEvent == AppEvent.CLEAR_DOWNLOAD) {
            if (NetworkUtils.isConnected(context)) {
                loadFavorites();
            }
        }
    }

}
