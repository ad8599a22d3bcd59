/*
 * Runs a foreground service that cycles the device wallpaper through a stored list of
 * WallpaperAutoChange items on a timer. A plain start loads the list from the database, hands it
 * to the downloader and arms a Handler timer; the next_wallpaper action forces an immediate
 * change, and ACTION_REFRESH_RESOURCE rebuilds the locale-wrapped context and notification helper.
 * On each tick changeIfDue compares the saved previous-change time with the saved frequency,
 * pickNextWallpaper moves round-robin from the saved current id, and Glide loads the image, which
 * WallpaperUtils then sets off the main thread. The previous time and current id in preferences
 * are the shared state every step reads and updates.
 */
package com.norvazo.wallpaper.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.database.WallpaperDatabase;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.ui.glide.GlideHelper;
import com.norvazo.wallpaper.ui.main.MainActivity;
import com.norvazo.wallpaper.helper.NotificationHelper;
import com.norvazo.wallpaper.helper.WallpaperUtils;
import com.norvazo.wallpaper.helper.download.AutoChangeDownloader;
import com.norvazo.wallpaper.helper.utils.LocaleContextWrapper;
import com.common.CollectionUtils;
import com.common.DebugLog;
import com.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AutoChangeWallpaperService extends Service {
    /**
     * Locale-wrapped context used for Glide, screen size and the notification helper; replaced on
     * ACTION_REFRESH_RESOURCE.
     */
    private Context appContext;
    private AutoChangeDownloader downloader;
    private NotificationHelper notificationHelper;
    /**
     * Null until initRepositories runs; that null check is what limits the setup to a single run.
     */
    private WallpaperDatabase autoChangeRepository;
    /**
     * Holds the frequency, previous change time and current wallpaper id that changeIfDue,
     * pickNextWallpaper and scheduleNextChange read and write.
     */
    private AppPreferences autoChangePrefs;
    /**
     * Rotation order; empty until the first load, and while empty pickNextWallpaper returns null.
     */
    private List<WallpaperAutoChange> wallpaperList = new ArrayList<>();
    /**
     * Created when the service object is built on the main thread, so changeRunnable runs on the
     * main looper.
     */
    private Handler handler = new Handler();
    /**
     * Last item picked for applying; onWallpaperSet records its id, and changeIfDue compares
     * against it to avoid setting the same image again.
     */
    private WallpaperAutoChange currentWallpaper;
    /**
     * One shared instance so removeCallbacks can cancel whatever tick is pending before a new one
     * is posted.
     */
    private Runnable changeRunnable = this::changeIfDue;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context with the saved language makes getString in the notifications
        // use that locale.
        super.attachBaseContext(LocaleContextWrapper.wrapWithSavedLanguage(base));
    }

    public AutoChangeWallpaperService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initRepositories, which passes it to DataManager.init.
        this.appContext = LocaleContextWrapper.wrapWithSavedLanguage(this);
        initRepositories();
        // Comes after initRepositories because the helper needs autoChangePrefs, which that call
        // assigns.
        this.notificationHelper = new NotificationHelper(appContext, autoChangePrefs);
    }

    /**
     * Initializes the DataManager singleton with appContext and takes the DAO and settings store
     * from it; repeat calls from onStartCommand do nothing once the repository is set, so the
     * downloader is not re-created.
     */
    private void initRepositories() {
        if (autoChangeRepository == null) {
            // Init repositories with app context
            DataManager.getInstance().init(appContext);
            this.autoChangeRepository = DataManager.getInstance().getDao();
            this.autoChangePrefs = DataManager.getInstance().getSettingsStore();
            this.downloader = new AutoChangeDownloader(autoChangeRepository);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs first so the startForeground requirement is met on API 26+ whatever action arrives.
        showForegroundNotification();
        initRepositories();

        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("com.norvazo.wallpaper.next_wallpaper")) {
            changeToNextWallpaper();

        } else if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("ACTION_REFRESH_RESOURCE")) {
            // Rebuilds the wrapped context and helper so later notifications use a newly saved
            // language; the list and timer stay as they are.
            this.appContext = LocaleContextWrapper.wrapWithSavedLanguage(this);
            this.notificationHelper = new NotificationHelper(appContext, autoChangePrefs);

        } else {
            // A start with no action or an unknown one lands here, including the null intent of a
            // sticky restart and the starts from BootUpReceiver and CheckAutoChangeJobService.
            loadWallpaperList();
        }

        // START_STICKY makes the system recreate the service after killing it, redelivering a null
        // intent that takes the reload branch.
        return START_STICKY;
    }

    /**
     * Only on API 26+ does this create the silent channel and promote the service under
     * notification id 113; on older versions it does nothing.
     */
    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(AutoChangeWallpaperService.this, MainActivity.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(AutoChangeWallpaperService.this,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(AutoChangeWallpaperService.this, "hd-wallpaper-auto-change");

            builder.setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.pref_auto_change_wallpaper))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_wallpaper_white)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setTicker("hd-wallpaper-auto-change")
            ;

            //-- Need for notification on Android O: ---------------
            NotificationChannel notificationChannel = new NotificationChannel(
                    "hd-wallpaper-auto-change",
                    "HD Wallpaper Auto Change",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("HD Wallpaper Auto Change");
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Creating a channel whose id already exists only updates its name and
                // description, so repeating this on every start command leaves the channel as it
                // is.
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The builder's channel id above must match the channel created here for the
            // notification to show on API 26+.
            startForeground(113, builder.build());
        }
    }

    /**
     * Runs synchronously on the calling thread, so the loading notification appears before the
     * pick; if the pick is the image already showing, changeIfDue only stamps the time and re-arms
     * the timer.
     */
    private synchronized void changeToNextWallpaper() {
        // Show Loading Notification
        notificationHelper.startForegroundLoading(this);
        // Set previous time = 0 --> it will pass this check (System.currentTimeMillis() - prev >= frequency);
        autoChangePrefs.setAutoChangePreviousTime(0L);
        // Remove all messages then send runnable
        handler.removeCallbacks(changeRunnable);
        changeIfDue();
    }

    /**
     * A change is due once now - prev >= frequency. If the picked item is already showing, the
     * time is stamped and the timer re-armed for a whole interval. If a different item is picked,
     * the next tick is scheduled after the set finishes. If nothing can be picked (empty list),
     * currentWallpaper becomes null and no tick is scheduled, so the cycle stops until a later
     * start command reloads the list.
     */
    private synchronized void changeIfDue() {
        long frequency = autoChangePrefs.getAutoChangeFrequency();
        long prev = autoChangePrefs.getAutoChangePreviousTime();
        long now = System.currentTimeMillis();

        // Example: frequency 900000 (15 minutes), prev 1000000, now 1600000 gives 600000 < 900000,
        // so only the timer is re-armed; at now 1900000 the difference equals the frequency and a
        // change runs.
        if (now - prev >= frequency) {
            WallpaperAutoChange next = pickNextWallpaper();

            // Ids are compared with equals because getId returns an object type, where == would
            // compare references.
            if (currentWallpaper != null && next != null && next.getId().equals(currentWallpaper.getId())) {
                autoChangePrefs.setAutoChangePreviousTime(System.currentTimeMillis());
                scheduleNextChange();
            } else {
                // next != null and current != null and next != current
                // OR
                // next == null and current == null
                // OR
                // next != null and current == null
                // OR
                // next == null and current != null
                currentWallpaper = next;
                DebugLog.debug("\nmPreviousChanged: " + CollectionUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss"));
                if (next != null) {
                    // Stamping before the load means that if Glide fails, scheduleNextChange waits
                    // a full interval from now instead of retrying at once.
                    autoChangePrefs.setAutoChangePreviousTime(System.currentTimeMillis());
                    applyWallpaper(next);
                }
            }
        } else {
            scheduleNextChange();
        }
    }

    /**
     * Fills a missing size with the screen size, then scales so neither side exceeds 3000 pixels
     * while keeping the aspect ratio. Example: 6000x4000 gives ratios 0.5 and 0.75, the smaller
     * 0.5 wins, result 3000x2000. Only a scaled size is written back to the database; a
     * screen-size fill alone stays in memory.
     */
    private void normalizeSize(WallpaperAutoChange auto) {
        if (auto.getWidth() <= 0 || auto.getHeight() <= 0) {
            auto.setWidth(ScreenUtils.getScreenWidth(appContext));
            auto.setHeight(ScreenUtils.getScreenHeight(appContext));
        }
        if (auto.getWidth() > 3000 || auto.getHeight() > 3000) {
            float ratioW = 3000f / auto.getWidth();
            float ratioH = 3000f / auto.getHeight();
            float ratio = Math.min(ratioW, ratioH);
            int w = Math.round(auto.getWidth() * ratio);
            int h = Math.round(auto.getHeight() * ratio);
            auto.setWidth(w);
            auto.setHeight(h);
            if (autoChangeRepository != null) {
                autoChangeRepository.updateAutoChange(auto);
            }
        }
    }

    /**
     * Prefers the local file over the remote URL; if both are empty the path stays null, and Glide
     * treats a null model as a failed load, so onLoadFailed re-arms the timer.
     */
    private void applyWallpaper(WallpaperAutoChange next) {
        String path = null;
        if (!TextUtils.isEmpty(next.getLocal_path())) {
            path = next.getLocal_path();
        } else if (!TextUtils.isEmpty(next.getUrl_image())) {
            path = next.getUrl_image();
        }

        normalizeSize(next);

        // override makes Glide decode at the normalized size rather than the image's full size,
        // which bounds the bitmap's memory.
        GlideHelper.with(appContext)
                .asBitmap()
                .override(next.getWidth(), next.getHeight())
                .load((Object) path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Passes getWallpaper_id, a different field from the getId used for
                        // rotation and preferences.
                        setWallpaperBitmap(resource, String.valueOf(next.getWallpaper_id()));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // An image that can't be had is skipped at the next tick.
                        scheduleNextChange();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private synchronized void setWallpaperBitmap(Bitmap resource, String id) {
        WallpaperUtils.setWallpaperDirectly(appContext, resource, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wallpaperSet -> onWallpaperSet(wallpaperSet),
                        (error) -> onSetError(error));
    }

    /**
     * Records currentWallpaper's id as the one now showing, the starting point for
     * pickNextWallpaper, and stamps the time so the next interval counts from a completed set.
     */
    private void onWallpaperSet(Boolean set) throws Exception {
        DebugLog.info("AutoChangeWallpaperService - Set wallpaper success:\nWallpaper ID: " + currentWallpaper.getId());
        autoChangePrefs.setCurrentAutoChangeWallpaperId(currentWallpaper.getId());
        autoChangePrefs.setAutoChangePreviousTime(System.currentTimeMillis());
        this.notificationHelper.startForegroundAutoChange(this, wallpaperList);
        scheduleNextChange();
    }

    /**
     * A failed set leaves the time stamp from changeIfDue in place, so the next attempt comes one
     * interval after that stamp.
     */
    private void onSetError(Throwable error) throws Exception {
        DebugLog.info(error.getMessage());
        scheduleNextChange();
    }

    /**
     * Delay is the time left until prev + frequency, floored at 1 ms when already overdue.
     * Example: prev 1000000, frequency 900000, now 1300000 gives 600000 ms; with prev 0 the result
     * is negative and becomes 1, so the tick runs almost at once. Removing first keeps at most one
     * pending tick.
     */
    private synchronized void scheduleNextChange() {
        long frequency = autoChangePrefs.getAutoChangeFrequency();
        long prev = autoChangePrefs.getAutoChangePreviousTime();
        long now = System.currentTimeMillis();
        long delay = prev + frequency - now;

        if (delay <= 0) {
            delay = 1;
        }

        handler.removeCallbacks(changeRunnable);
        handler.postDelayed(changeRunnable, delay);

        DebugLog.debug("Delay time Minutes: " + CollectionUtils.formatDate(delay, "mm:ss"));
    }

    /**
     * Each onNext delivery from the repository replaces the list and re-arms the timer; errors are
     * ignored, leaving the current list in place.
     */
    private void loadWallpaperList() {
        if (autoChangeRepository != null) {
            autoChangeRepository.loadAutoChanges(new Observer<List<WallpaperAutoChange>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(List<WallpaperAutoChange> wallpapers) {
                    onWallpapersLoaded(wallpapers);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Copies into the existing list instead of keeping the caller's, so wallpaperList stays
     * non-null and is the one list object passed to the downloader and the notification helper.
     */
    private void onWallpapersLoaded(List<WallpaperAutoChange> wallpaperAutoChangeList) {
        DebugLog.debug("wallpaperAutoChangeList: " + wallpaperAutoChangeList.size());
        wallpaperList.clear();
        wallpaperList.addAll(wallpaperAutoChangeList);
        downloader.start(wallpaperList);
        notificationHelper.startForegroundAutoChange(this, wallpaperList);
        // Schedules from the saved state rather than changing at once, so a reload or restart
        // keeps the interval already under way.
        scheduleNextChange();
    }

    /**
     * Returns the item after the saved current id, wrapping from last to first. Example: ids [5,
     * 7, 9] with saved id 7 returns 9, with saved id 9 returns 5. A negative saved id, or one no
     * longer in the list, yields the first item and saves its id; when the id is found nothing is
     * saved here, and onWallpaperSet records the id after a successful set.
     */
    private WallpaperAutoChange pickNextWallpaper() {
        if (CollectionUtils.isEmpty(wallpaperList)) {
            return null;
        }
        Long curId = autoChangePrefs.getCurrentAutoChangeWallpaperId();
        WallpaperAutoChange wallpaperAutoChange = null;
        if (!CollectionUtils.isEmpty(wallpaperList)) {
            if (curId < 0) {
                wallpaperAutoChange = wallpaperList.get(0);
                autoChangePrefs.setCurrentAutoChangeWallpaperId(wallpaperAutoChange.getId());
                return wallpaperAutoChange;
            }
            for (int i = 0; i < wallpaperList.size(); i++) {
                WallpaperAutoChange wallpaper = wallpaperList.get(i);
                if (wallpaper.getId().equals(curId)) {

                    if (i + 1 >= wallpaperList.size()) {
                        i = 0;
                    } else {
                        i++;
                    }
                    return wallpaperList.get(i);
                }
            }
            wallpaperAutoChange = wallpaperList.get(0);
            autoChangePrefs.setCurrentAutoChangeWallpaperId(wallpaperAutoChange.getId());
            return wallpaperAutoChange;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending tick so no change runs after the service is destroyed.
        handler.removeCallbacks(changeRunnable);
        DataManager.getInstance().releaseFor(appContext);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Start-only service; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
