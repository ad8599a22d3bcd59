/*
 * Reads the gallery wallpapers on an IO thread, groups them by parent directory into GalleryFolder
 * objects, and delivers the list to the view on the main thread. It keeps the selected folder so
 * that a reload also refreshes an open folder with the new data. While a view is attached, it is
 * registered on the default EventBus and reloads 250 ms after crop, clear or download events.
 * detach unregisters it.
 */
package com.norvazo.wallpaper.ui.main.gallery;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.event.EventMessage;
import com.norvazo.wallpaper.data.models.GalleryFolder;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.helper.WallpaperUtils;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.common.DebugLog;
import com.common.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GalleryPresenterImpl<V extends GalleryView> extends BasePresenter<V>
        implements GalleryPresenter<V> {

    /**
     * Holds the folder whose wallpapers are shown; null means the folder list is shown.
     */
    private GalleryFolder selectedFolder;

    GalleryPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Registration follows attachView, so events that arrive before a view is attached are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadFolders() {
        // When offline, nothing is loaded; the error is shown only if a view is attached.
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            // The returned Disposable is not kept. If the view has gone, the isViewAttached checks
            // in the callbacks drop the result.
            Observable
                    .create((ObservableOnSubscribe<List<GalleryFolder>>) this::groupWallpapersByFolder)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFoldersLoaded, this::onLoadError);
        } else if (isViewAttached()) {
            getView().showError("");
        }
    }

    /**
     * Wallpapers are keyed by the path of their parent directory. The first wallpaper in a
     * directory creates its folder, and later ones are appended: /a/x.jpg, /a/y.jpg and /b/z.jpg
     * give folder a with 2 wallpapers and folder b with 1. Each folder therefore holds at least
     * one wallpaper. HashMap iteration order is not fixed, so the folder order can change between
     * loads. An empty gallery gives an empty list.
     */
    private void groupWallpapersByFolder(ObservableEmitter<List<GalleryFolder>> emitter) throws Exception {
        List<Wallpaper> list = WallpaperUtils.loadGalleryWallpapers(this.context);
        Map<String, GalleryFolder> groupFolders = new HashMap<>();

        for (Wallpaper wallpaper : list) {
            File file = new File(wallpaper.getPath_local_file());
            File fileFolder = file.getParentFile();
            if (!groupFolders.containsKey(fileFolder.getPath())) {
                List<Wallpaper> wallpaperList = new ArrayList<>();
                wallpaperList.add(wallpaper);
                GalleryFolder folder = new GalleryFolder(fileFolder.getName(),
                        fileFolder.getPath(), wallpaperList);
                groupFolders.put(fileFolder.getPath(), folder);
            } else {
                groupFolders.get(fileFolder.getPath()).getWallpaperList().add(wallpaper);
            }
        }

        List<GalleryFolder> folders = new ArrayList<>();

        if (!groupFolders.isEmpty()) {
            for (Map.Entry<String, GalleryFolder> entry : groupFolders.entrySet()) {
                folders.add(entry.getValue());
            }
        }

        // One list is emitted and the stream completes. An exception thrown above goes to
        // onLoadError.
        emitter.onNext(folders);
        emitter.onComplete();
    }

    private void onFoldersLoaded(List<GalleryFolder> folders) throws Exception {
        if (isViewAttached()) {
            getView().showFolders(folders);

            // refresh the open folder with the reloaded data
            if (selectedFolder != null) {
                for (GalleryFolder f : folders) {
                    // The paths are compared ignoring case. The matching fresh folder replaces the
                    // stale one, so its updated wallpaper list is shown. If no folder matches,
                    // selectedFolder keeps the old object.
                    if (f.getPath().equalsIgnoreCase(selectedFolder.getPath())) {
                        this.selectedFolder = f;
                        getView().showWallpapers(f.getWallpaperList());
                        break;
                    }
                }
            }
        }
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // The error is logged, and the view gets an empty message.
        DebugLog.logError(throwable);

        if (isViewAttached()) {
            getView().showError("");
        }
    }

    @Override
    public void selectFolder(GalleryFolder folder) {
        // Null is stored too, which clears the selection without touching the view.
        this.selectedFolder = folder;
        if (folder == null) return;
        if (isViewAttached()) {
            getView().showWallpapers(this.selectedFolder.getWallpaperList());
        }
    }

    @Subscribe
    public void onEvent(AppEvent event) {
        if (event == AppEvent.WALLPAPER_CROPPED
                || event == AppEvent.CLEAR_DOWNLOAD) {
            // new Handler() binds to the looper of the thread that posts the event, so these
            // events must be posted from a thread that has a looper, such as the main thread.
            new Handler().postDelayed(this::loadFolders, 250);
        }
    }

    @Subscribe
    public void onMessageEvent(EventMessage event) {
        if (event.getType() == AppEvent.WALLPAPER_DOWNLOADED) {
            // Downloads arrive as EventMessage rather than AppEvent, and trigger the same delayed
            // reload.
            new Handler().postDelayed(this::loadFolders, 250);
        }
    }
}
