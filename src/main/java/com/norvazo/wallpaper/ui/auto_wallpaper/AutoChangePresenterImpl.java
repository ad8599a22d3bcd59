/*
 * Backs the auto-change settings screen: it keeps the enabled flag, random mode and change
 * frequency in preferences, starts or stops AutoChangeWallpaperService to match, and shows the
 * stored auto-change list in the view. It registers on the default EventBus in attachView and
 * unregisters in detach, so list-change and random-state events reach it only while a view is
 * attached. In random mode an empty stored list triggers reload, which gathers trending, favorite
 * and cached wallpapers on an io thread and shuffles them. It keeps up to 50, deletes the old
 * stored entries, saves the new ones and then loads the list into the view again.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.common.CollectionUtils;
import com.common.DatabaseHelper;
import com.common.DebugLog;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.utils.AppConstants;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.database.WallpaperDatabase;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.models.Favorite;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.helper.WallpaperUtils;
import com.norvazo.wallpaper.services.AutoChangeWallpaperService;
import com.norvazo.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoChangePresenterImpl<V extends AutoChangeView> extends BasePresenter<V> implements AutoChangePresenter<V> {
    /**
     * DAO from the DataManager singleton, used to load, save and delete auto-change entries and to
     * read favorites.
     */
    private final WallpaperDatabase wallpaperRepository;
    /**
     * Settings store holding the enabled flag, random mode, frequency in milliseconds, last change
     * time and current wallpaper id.
     */
    private final AppPreferences autoChangePrefs;

    AutoChangePresenterImpl(Context context) {
        super(context);
        autoChangePrefs = DataManager.getInstance().getSettingsStore();
        wallpaperRepository = DataManager.getInstance().getDao();
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Must stay paired with the unregister in detach; greenrobot EventBus rejects a second
        // register of the same subscriber, so attachView twice without detach fails here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pushes the saved switch states and frequency into the view, then starts the asynchronous
     * list load; does nothing without an attached view.
     */
    public void refreshState() {
        if (!isViewAttached())
            return;
        V view = getView();
        view.setAutoChangeEnabled(autoChangePrefs.isAutoChangeEnabled());
        view.setRandomMode(autoChangePrefs.isAutoChangeRandomMode());
        updateFrequencyLabel();
        loadWallpaperList();
    }

    /**
     * Converts the stored interval from milliseconds to whole minutes; the cast truncates, so
     * 1800000 ms gives 30 and 90000 ms gives 1. When auto-change is on, it also sends a new start
     * intent to the foreground service.
     */
    private void updateFrequencyLabel() {
        long interval = autoChangePrefs.getAutoChangeFrequency();
        int minutes = (int) (interval / DateUtils.MINUTE_IN_MILLIS);
        if (autoChangePrefs.isAutoChangeEnabled()) {
            ContextCompat.startForegroundService(context, new Intent(context, AutoChangeWallpaperService.class));
        }
        if (isViewAttached()) {
            getView().setFrequencyLabel(minutes + " " + context.getString(R.string.lbl_minutes));
        }
    }

    /**
     * Deletes one entry straight away and sends the service a fresh start intent if auto-change is
     * on, so it runs with the shorter list.
     */
    public void removeWallpaper(WallpaperAutoChange item) {
        wallpaperRepository.deleteAutoChange(item);
        if (autoChangePrefs.isAutoChangeEnabled()) {
            ContextCompat.startForegroundService(context, new Intent(context, AutoChangeWallpaperService.class));
        }
    }

    public void removeWallpapers(List<WallpaperAutoChange> deletedList) {
        // Deletes in bulk with the flag set to true; onDeleteFinished runs with the result when
        // the DAO calls back.
        wallpaperRepository.deleteAutoChanges(deletedList, true, this::onDeleteFinished);
    }

    /**
     * The Boolean is unboxed, so the callback needs a non-null value; a toast is shown only when
     * it is true.
     */
    private void onDeleteFinished(Boolean deleted) throws Exception {
        if (deleted) {
            CollectionUtils.showToast(context, R.string.msg_delete_successfully);
        }
    }

    public void setAutoChangeEnabled(boolean enabled) {
        autoChangePrefs.setAutoChangeEnabled(enabled);
        // Calls getView with no attachment check, so this may only be called while a view is
        // attached.
        getView().setAutoChangeEnabled(enabled);
        // This presenter's onEvent does not handle this event; the post is meant for other
        // subscribers.
        EventBus.getDefault().post(AppEvent.AUTO_CHANGE_WALLPAPER_ENABLE);
        if (enabled) {
            ContextCompat.startForegroundService(context, new Intent(context, AutoChangeWallpaperService.class));
        } else {
            // Turning off stops the service, sets the last change time to 0 and the current
            // wallpaper id to -1.
            context.stopService(new Intent(context, AutoChangeWallpaperService.class));
            autoChangePrefs.setAutoChangePreviousTime(0L);
            autoChangePrefs.setCurrentAutoChangeWallpaperId(-1L);
        }
    }

    public void setRandomMode(boolean random) {
        autoChangePrefs.setAutoChangeRandomMode(random);
        getView().setRandomMode(random);
        // Reloads the list because showWallpapers takes the random flag, and an empty list in
        // random mode starts a fetch.
        loadWallpaperList();
        if (autoChangePrefs.isAutoChangeEnabled()) {
            ContextCompat.startForegroundService(context, new Intent(context, AutoChangeWallpaperService.class));
        } else {
            context.stopService(new Intent(context, AutoChangeWallpaperService.class));
            autoChangePrefs.setAutoChangePreviousTime(0L);
            autoChangePrefs.setCurrentAutoChangeWallpaperId(-1L);
        }
    }

    /**
     * Builds one label per INTERVAL_MINUTES entry in the same order, so a chosen label's index can
     * be passed straight to setFrequency.
     */
    public String[] getFrequencyLabels() {
        List<String> frequencies = new ArrayList<>();
        for (int i = 0; i < AppConstants.INTERVAL_MINUTES.length; i++) {
            frequencies.add(AppConstants.INTERVAL_MINUTES[i] + " " + context.getString(R.string.lbl_minutes));
        }
        return frequencies.toArray(new String[]{});
    }

    /**
     * Maps the stored interval back to its table index; a stored value that matches no entry falls
     * back to index 0.
     */
    public int getFrequencyIndex() {
        long interval = autoChangePrefs.getAutoChangeFrequency();
        int minutes = (int) (interval / DateUtils.MINUTE_IN_MILLIS);
        for (int i = 0; i < AppConstants.INTERVAL_MINUTES.length; i++) {
            if (minutes == AppConstants.INTERVAL_MINUTES[i]) {
                return i;
            }
        }
        return 0;
    }

    public void setFrequency(int index) {
        // index must be within INTERVAL_MINUTES or this throws. For example 15 gives 900000 ms.
        int minute = AppConstants.INTERVAL_MINUTES[index];
        // MINUTE_IN_MILLIS is a long, so the product is computed as a long and cannot overflow
        // int.
        autoChangePrefs.setAutoChangeFrequency(minute * DateUtils.MINUTE_IN_MILLIS);
        updateFrequencyLabel();
        EventBus.getDefault().post(AppEvent.AUTO_CHANGE_FREQUENCY_CHANGED);
    }

    /**
     * The loading indicator is hidden by onWallpapersLoaded on an empty result and by onLoadError.
     */
    public void reload() {
        showLoading();
        fetchWallpapers();
    }

    /**
     * MAIN mode delivers events on the main thread, so the view calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event) {
        if (event == AppEvent.WALLPAPER_AUTO_CHANGE_LIST_CHANGED) {
            loadWallpaperList();
            if (autoChangePrefs.isAutoChangeEnabled()) {
                ContextCompat.startForegroundService(context, new Intent(context, AutoChangeWallpaperService.class));
            }
        } else if (event == AppEvent.AUTO_CHANGE_RANDOM_STATE_CHANGED) {
            // new Handler() binds to the current thread's looper, which is the main one here
            // because of ThreadMode.MAIN; the call runs 250 ms later.
            new Handler().postDelayed(this::applyRandomMode, 250);
        }
    }

    /**
     * Guarded because setRandomMode calls getView without checking, and the view may detach during
     * the delay.
     */
    private void applyRandomMode() {
        if (isViewAttached()) {
            setRandomMode(autoChangePrefs.isAutoChangeRandomMode());
        }
    }

    private void loadWallpaperList() {
        // The Disposable from onSubscribe is not kept, and errors are only logged, so the view
        // keeps its previous list on failure.
        wallpaperRepository.loadAutoChanges(new Observer<List<WallpaperAutoChange>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<WallpaperAutoChange> wallpapers) {
                showAutoChanges(wallpapers);
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.log(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            // Runs on each onNext; in random mode an empty list starts a fetch, which ends by
            // calling loadWallpaperList again once new entries are saved.
            private void showAutoChanges(List<WallpaperAutoChange> autoChanges) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showWallpapers(autoChangePrefs.isAutoChangeRandomMode(), autoChanges);
                if (autoChangePrefs.isAutoChangeRandomMode() && CollectionUtils.isEmpty(autoChanges)) {
                    reload();
                }
            }
        });
    }

    // Collects trending, favorite and cached wallpapers off the main thread.
    @SuppressLint("CheckResult")
    private void fetchWallpapers() {
        Observable.create((ObservableOnSubscribe<List<Wallpaper>>) this::collectWallpapers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWallpapersLoaded, this::onLoadError);
    }

    /**
     * Concatenates in order trending, favorites, cached; no duplicates are removed, so a wallpaper
     * that is both trending and a favorite appears twice.
     */
    private void collectWallpapers(ObservableEmitter<List<Wallpaper>> emitter) throws Exception {
        try {
            List<Wallpaper> wallpapers = new ArrayList<>();
            // Parses the cached trending JSON string from preferences into Wallpaper objects.
            List<Wallpaper> trendings = DatabaseHelper.listFromJson(autoChangePrefs.getTrendingDataCache(), Wallpaper.class);
            List<Wallpaper> favorites = favoritesToWallpapers(
                    wallpaperRepository.getFavorites());
            List<Wallpaper> cached = WallpaperUtils.loadCachedWallpapers();
            wallpapers.addAll(trendings);
            wallpapers.addAll(favorites);
            wallpapers.addAll(cached);
            emitter.onNext(wallpapers);
        } catch (Exception e) {
            DebugLog.logException(e);
            emitter.onError(e);
        }
        // After onError the create emitter ignores this onComplete, so subscribers see only one
        // terminal event.
        emitter.onComplete();
    }

    // Keeps at most 50 shuffled wallpapers as the random auto-change list.
    private void onWallpapersLoaded(List<Wallpaper> items) throws Exception {
        if (!CollectionUtils.isEmpty(items)) {
            // Shuffles in place, so taking the head of the list below gives a random selection.
            Collections.shuffle(items);
        } else {
            // Nothing to pick from: the stored list is left as it is, so no reload follows that
            // would fetch the same empty result again.
            hideLoading();
            return;
        }
        List<WallpaperAutoChange> adds = new ArrayList<>();
        // 120 collected items keep 50, while 30 keep all 30.
        if (items.size() > 50) {
            adds.addAll(convertToAutoChanges(items.subList(0, 50)));
        } else {
            adds.addAll(convertToAutoChanges(items));
        }
        persistWallpaperList(adds);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        hideLoading();
        CollectionUtils.showToast(context, R.string.msg_error_has_an_error_occurred);
    }

    /**
     * Each entry gets the current time as its creation time and is marked as a random-mode entry;
     * the local path comes from the wallpaper's path_local_file.
     */
    private List<WallpaperAutoChange> convertToAutoChanges(List<Wallpaper> list) {
        List<WallpaperAutoChange> adds = new ArrayList<>();
        for (Wallpaper item : list) {
            WallpaperAutoChange wallpaperAutoChange = new WallpaperAutoChange();
            wallpaperAutoChange.setCreated(System.currentTimeMillis());
            wallpaperAutoChange.setWallpaper_id(item.getId());
            wallpaperAutoChange.setUrl_image(item.getUrl_image());
            wallpaperAutoChange.setUrl_thumb(item.getUrl_thumb());
            wallpaperAutoChange.setWidth(item.getWidth());
            wallpaperAutoChange.setHeight(item.getHeight());
            wallpaperAutoChange.setLocal_path(item.getPath_local_file());
            wallpaperAutoChange.setRandomMode(true);
            adds.add(wallpaperAutoChange);
        }
        return adds;
    }

    /**
     * A null or empty favorites list gives an empty list; each result is flagged as a favorite.
     */
    private List<Wallpaper> favoritesToWallpapers(List<Favorite> favorites) {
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
        return list;
    }

    // Replaces the stored auto-change list with the given one.
    private void persistWallpaperList(final List<WallpaperAutoChange> changes) {
        // Reads the current entries first so that exactly those can be deleted before the new list
        // is saved.
        wallpaperRepository.loadAutoChanges(new Observer<List<WallpaperAutoChange>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(List<WallpaperAutoChange> autoChanges) {
                handleAutoChanges(autoChanges);
            }

            private void handleAutoChanges(List<WallpaperAutoChange> autoChanges) {
                if (!CollectionUtils.isEmpty(autoChanges)) {
                    // Deletes with the flag set to false and saves only inside the callback, so
                    // the save runs after the delete has finished.
                    wallpaperRepository.deleteAutoChanges(autoChanges, false, saved -> {
                        saveAndReload(changes, saved);
                    });
                } else {
                    // With nothing stored there is nothing to delete, so the new entries are saved
                    // and shown directly.
                    wallpaperRepository.saveAutoChanges(changes);
                    loadWallpaperList();
                }
            }

            // The delete result is not checked; the new entries are saved either way.
            private void saveAndReload(List<WallpaperAutoChange> changes, Boolean saved) throws Exception {
                wallpaperRepository.saveAutoChanges(changes);
                loadWallpaperList();
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.log(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
