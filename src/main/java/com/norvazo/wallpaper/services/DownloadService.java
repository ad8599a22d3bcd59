/*
 * Runs a foreground service that downloads requested wallpapers one at a time with PRDownloader
 * into the downloads directory. Each start command pushes a Wallpaper onto a stack, so the most
 * recent waiting request goes next, and saves the set of queued ids in preferences. Only one
 * download runs, guarded by the downloading flag; its completion or error frees the id, posts a
 * WALLPAPER_DOWNLOADED event on EventBus and calls processNext, which starts the next item or
 * stops the service once the stack is empty. A progress notification keeps the service in the
 * foreground, and a separate notification reports how many files finished in the batch.
 */
package com.norvazo.wallpaper.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.utils.WallpaperStorage;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.event.EventMessage;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.helper.utils.LocaleContextWrapper;
import com.norvazo.wallpaper.ui.main.MainActivity;
import com.common.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class DownloadService extends Service {
    /**
     * Task id returned by PRDownloader for the running download; -1 before the first one.
     */
    private int currentTaskId = -1;
    private Context context;
    /**
     * A stack, so waiting items come out last-in first-out.
     */
    private Stack<Wallpaper> pendingDownloads;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Last percent shown; progress callbacks that give the same percent skip the notification
     * update.
     */
    private int lastProgress = 0;
    /**
     * Successful downloads in the current batch, shown in the done notification; reset when the
     * stack empties.
     */
    private int completedCount = 0;
    /**
     * True from the start of a download until its completion or error callback; processNext
     * returns early while it is set.
     */
    private volatile boolean downloading = false;
    private Wallpaper currentWallpaper;
    /**
     * Ids waiting or downloading; written to preferences after each change and cleared there on
     * destroy or task removal.
     */
    private Set<String> downloadingIds;
    private AppPreferences downloadStore;


    /**
     * Ignores a null context or item; otherwise passes the item as a parcelable extra and starts
     * the service in the foreground, which on API 26+ requires the startForeground call made in
     * onStartCommand.
     */
    public static void start(Context context, Wallpaper item) {
        if (context == null || item == null) {
            return;
        }
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.putExtra("KEY_WALLPAPER", item);
        ContextCompat.startForegroundService(context, downloadIntent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping with the saved language makes the notification strings use that locale.
        super.attachBaseContext(LocaleContextWrapper.wrapWithSavedLanguage(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        pendingDownloads = new Stack<>();
        downloadingIds = new HashSet<>();
        downloadStore = new AppPreferences(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.hasExtra("KEY_WALLPAPER")) {
            Wallpaper wallpaper = intent.getExtras().getParcelable("KEY_WALLPAPER");
            // A wallpaper already queued or downloading is not queued again.
            if (wallpaper != null && downloadingIds.add(wallpaper.getId())) {
                pendingDownloads.push(wallpaper);
                downloadStore.setDownloadingQueue(downloadingIds);
            }
            // processNext runs before the notification is posted: with one item queued and none
            // running, the download starts first, then the indeterminate progress notification
            // appears.
            processNext();
            showForegroundNotification();
        }
        // START_NOT_STICKY: after the system kills the service it is not recreated, so waiting
        // items are not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Builds a fresh indeterminate progress notification on each call and keeps its builder in
     * notificationBuilder, which updateProgress later edits; posted under id 18.
     */
    private void showForegroundNotification() {
        Intent notificationIntent = new Intent(DownloadService.this, MainActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this,
                PendingIntent.FLAG_UPDATE_CURRENT,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new Notification.Builder(this);

        notificationBuilder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lbl_download_wallpaper))
                .setProgress(100, 0, true)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_cloud_download_white);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "Download Wallpaper",
                    "Download Wallpaper Service",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("Download Wallpaper Service");
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);

            // On API 26+ the builder must carry a channel id, or the notification is not shown.
            notificationBuilder.setChannelId("Download Wallpaper");

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        startForeground(18, notificationBuilder.build());
    }

    /**
     * Starts the next download only when none is running. An empty stack removes the progress
     * notification, resets completedCount, so the next batch's done message counts from 1, and
     * stops the service.
     */
    private void processNext() {
        if (downloading) {
            DebugLog.info("Return when has one download task running");
            return;
        }
        if (pendingDownloads.isEmpty()) {
            DebugLog.info("stopForeground when download stack is EMPTY");
            stopForeground(true);
            completedCount = 0;
            stopSelf();
            return;
        }
        // pop takes the latest push, so later requests go ahead of earlier waiting ones.
        Wallpaper wallpaper = pendingDownloads.pop();
        download(wallpaper);
    }

    /**
     * The file name is built from the id, so a repeat download of the same id targets the same
     * file; spaces in the URL become %20. Both callbacks clear downloading and the id before
     * processNext, which is what lets the next item start.
     */
    private void download(Wallpaper item) {
        currentWallpaper = item;
        downloading = true;
        String name = "Wallpaper_" + item.getId() + ".jpg";

        DebugLog.info("Start download: " + item.getUrl_image());

        String url  = item.getUrl_image();
        try {
            url = url.replaceAll(" ", "%20");
        } catch (Exception e) {
            DebugLog.error(e);
        }
        // Same directory and name given to PRDownloader below, so this File points at the finished
        // download for the media scan.
        final File file = new File(WallpaperStorage.getDownloadsDir(), name);

        currentTaskId = PRDownloader.download(url,
                WallpaperStorage.getDownloadsDir().getAbsolutePath(),
                name).build().setOnStartOrResumeListener(() -> onStartOrResume())
                .setOnPauseListener(() -> onPause())
                .setOnCancelListener(() -> onCancel())
                .setOnProgressListener(progress -> onProgress(progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        completedCount++;
                        downloading = false;
                        // currentWallpaper is still this download's item, because no other
                        // download can start while downloading is true.
                        downloadingIds.remove(currentWallpaper.getId());
                        downloadStore.setDownloadingQueue(downloadingIds);
                        WallpaperStorage.scanMediaFile(context, file.getAbsolutePath());
                        notifyDownloaded();
                        showDoneNotification();
                        processNext();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        DebugLog.info(error.toString());
                        // An error is not counted in completedCount and shows no done
                        // notification; freeing the id lets the same wallpaper be requested again.
                        downloading = false;
                        downloadingIds.remove(currentWallpaper.getId());
                        downloadStore.setDownloadingQueue(downloadingIds);
                        notifyDownloaded();
                        processNext();
                    }
                });
    }

    private static void onStartOrResume() {
    }

    private static void onPause() {
    }

    private static void onCancel() {
    }

    /**
     * Percent from bytes: 512000 of 2048000 gives 0.25 * 100 = 25. A totalBytes of 0 gives NaN or
     * infinity in float division, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    private void onProgress(Progress progress) {
        int value = (int) ((float) progress.currentBytes / progress.totalBytes * 100);
        if (value != lastProgress) {
            lastProgress = value;
            updateProgress(value);
        }
    }

    /**
     * Calling startForeground again with the same id 18 updates the foreground notification's
     * progress bar in place.
     */
    private void updateProgress(int progress) {
        if (notificationBuilder == null) {
            showForegroundNotification();
        }
        notificationBuilder.setProgress(100, progress, false);
        startForeground(18, notificationBuilder.build());
    }

    /**
     * Posted on both success and error with the wallpaper id as data, so listeners can't tell the
     * outcome from this message alone.
     */
    private void notifyDownloaded() {
        EventMessage message = new EventMessage(AppEvent.WALLPAPER_DOWNLOADED);
        message.setData(currentWallpaper.getId());
        EventBus.getDefault().post(message);
    }

    /**
     * Uses id 19, apart from the foreground id 18, so it stays after stopForeground(true) removes
     * the progress notification; each completion replaces it with the running count.
     */
    private void showDoneNotification() {
        Intent notificationIntent = new Intent(DownloadService.this, MainActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this,
                PendingIntent.FLAG_UPDATE_CURRENT,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Example: after the third completion in a batch the text is "3 " plus the plural string;
        // with 1 it takes the singular string.
        String message = completedCount + " ";
        if (completedCount > 1) {
            message += getString(R.string.lbl_wallpapers_downloaded);
        } else {
            message += getString(R.string.lbl_wallpaper_downloaded);
        }

        Notification.Builder builder = new Notification.Builder(DownloadService.this);

        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_cloud_done_white);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "Download Wallpaper Done",
                    "Download Wallpaper Done Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("Download Wallpaper Done Notification");
            notificationChannel.enableVibration(true);
            builder.setChannelId("Download Wallpaper Done");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (notificationManager != null) {
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Vibration is set through defaults as well as the channel, which covers versions
            // below API 26 where no channel exists.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notificationManager.notify(19, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.info("onDestroy");
        // Empties the saved queue, since the in-memory stack and id set end with the service.
        downloadStore.setDownloadingQueue(new HashSet<>());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the app's task is removed, the progress notification is dropped and the saved queue
        // cleared; stopSelf is not called here.
        stopForeground(true);
        downloadStore.setDownloadingQueue(new HashSet<>());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
