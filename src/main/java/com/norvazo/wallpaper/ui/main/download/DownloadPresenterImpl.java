/*
 * Loads the saved wallpapers off the main thread and hands them to the attached view. It reports
 * an error instead when offline or when the query fails. While a view is attached it is registered
 * on the default EventBus. A cleared-downloads event or a wallpaper-downloaded message starts a
 * new load, so the grid follows changes made elsewhere. attachView and detach must come in pairs,
 * because registration is tied to them.
 */
package com.norvazo.wallpaper.ui.main.download;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.common.DebugLog;
import com.common.NetworkUtils;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.event.EventMessage;
import com.norvazo.wallpaper.helper.WallpaperUtils;
import com.norvazo.wallpaper.ui.base.BasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadPresenterImpl<V extends DownloadView>
    extends BasePresenter<V>
    implements DownloadPresenter<V>
{

  DownloadPresenterImpl(Context context) {
    super(context);
  }

  @Override
  public void attachView(V view) {
    super.attachView(view);
    // EventBus throws when the same subscriber registers twice, so attachView must not run again
    // without a detach in between.
    EventBus.getDefault().register(this);
  }

  @Override
  public void detach() {
    super.detach();
    EventBus.getDefault().unregister(this);
  }

  @SuppressLint("CheckResult")
  @Override
  public void loadDownloads() {
    // Even this local query is skipped offline, and the view gets showError with an empty message
    // instead.
    if (NetworkUtils.isConnected(context)) {
      // The query runs on the io scheduler and its result is delivered on the main thread, where
      // the view can be updated.
      Observable.<List>create(DownloadPresenterImpl::queryDownloads)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onDownloadsLoaded, this::onLoadError);
    } else {
      if (isViewAttached()) {
        getView().showError("");
      }
    }
  }

  // emits the saved wallpapers once, then completes
  private static void queryDownloads(ObservableEmitter emitter) throws Exception {
    emitter.onNext(WallpaperUtils.loadCachedWallpapers());
    emitter.onComplete();
  }

  private void onDownloadsLoaded(List wallpapers) throws Exception {
    // The view may have been detached while the query ran, so this is checked again on delivery.
    if (isViewAttached()) {
      getView().showWallpapers(wallpapers);
    }
  }

  private void onLoadError(Throwable throwable) throws Exception {
    DebugLog.logError(throwable);
    if (isViewAttached()) {
      getView().showError("");
    }
  }

  @Subscribe
  public void onEvent(AppEvent event) {
    // Any other AppEvent value is ignored.
    if (event == AppEvent.CLEAR_DOWNLOAD) {
      loadDownloads();
    }
  }

  @Subscribe
  public void onMessageEvent(EventMessage eventMessage) {
    // Other message types are ignored; only a finished download triggers a reload.
    if (eventMessage.getType() == AppEvent.WALLPAPER_DOWNLOADED) {
      loadDownloads();
    }
  }
}
