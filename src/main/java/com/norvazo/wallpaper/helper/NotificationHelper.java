/*
 * Builds and refreshes the ongoing foreground notification of the auto-change wallpaper service.
 * Its custom RemoteViews layout shows a loading indicator and a preview of the wallpaper due next.
 * buildNotification runs lazily on the first start call, and later calls reuse the same
 * RemoteViews and Notification. Each call changes their views and posts again with startForeground
 * under id 113, which replaces the visible notification. startForegroundAutoChange hides the
 * loader, picks the entry after the current one and loads its image with Glide, posting once more
 * when the bitmap arrives.
 */
package com.norvazo.wallpaper.helper;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.CollectionUtils;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.services.AutoChangeWallpaperService;
import com.norvazo.wallpaper.ui.glide.GlideHelper;
import com.norvazo.wallpaper.ui.main.MainActivity;

import java.util.List;

public class NotificationHelper {

  private final AppPreferences repository;
  private final Context context;
  /**
   * Assigned together with notification in buildNotification, so a null here means neither has
   * been built yet.
   */
  private RemoteViews remoteViews;
  private Notification notification;
  private NotificationManager notificationManager;

  public NotificationHelper(Context context, AppPreferences repository) {
      this.context = context;
      this.repository = repository;
  }

  public void startForegroundAutoChange(Service service, List<WallpaperAutoChange> mWallpapers) {
      if (remoteViews == null) buildNotification();
      // The notification is posted first with the previous preview; the new bitmap is applied and
      // posted when Glide finishes.
      remoteViews.setViewVisibility(R.id.iv_loading, View.INVISIBLE);
      service.startForeground(113, notification);
      showNextChange(service, mWallpapers);
  }

  public void startForegroundLoading(Service service) {
      if (remoteViews == null) buildNotification();
      // Only the visibility on the shared RemoteViews changes; startForeground then posts the
      // notification that holds them.
      remoteViews.setViewVisibility(R.id.iv_loading, View.VISIBLE);
      
      service.startForeground(113, notification);
  }

    @SuppressLint("InflateParams")
  private void buildNotification() {
      notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      Intent mainIntent = new Intent(context, MainActivity.class);
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

      PendingIntent intent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Intent nextIntent = new Intent(context, AutoChangeWallpaperService.class);
      nextIntent.setAction("com.norvazo.wallpaper.next_wallpaper");
      // Tapping the preview image sends the "next_wallpaper" action to AutoChangeWallpaperService
      // as a service start.
      PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, nextIntent, 0);

      Notification.Builder builder = new Notification.Builder(context);
      builder.setOngoing(true).setContentIntent(intent).setSmallIcon(R.drawable.ic_wallpaper_white).setTicker("hd-wallpaper-auto-change");

      remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote_view_auto_change_wallpaper);
      remoteViews.setOnClickPendingIntent(R.id.iv_next_wallpaper, nextPendingIntent);

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) builder.setCategory(Notification.CATEGORY_SERVICE);
      // setCustomContentView exists from API 24; older versions use setContent with the same
      // RemoteViews.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          builder.setCustomContentView(remoteViews);
      } else {
          builder.setContent(remoteViews);
      }

      // From API 26 a notification needs a channel. This one is silent, with no lights, vibration
      // or badge, and creating it again with the same id on a later build keeps the existing
      // channel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          //Create Channel
          NotificationChannel notificationChannel = new NotificationChannel("hd-wallpaper-auto-change", "HD Wallpaper Auto Change", NotificationManager.IMPORTANCE_DEFAULT);
          notificationChannel.setDescription("HD Wallpaper Auto Change");
          notificationChannel.setSound(null, null);
          notificationChannel.enableLights(false);
          notificationChannel.enableVibration(false);
          notificationChannel.setShowBadge(false);

          builder.setChannelId("hd-wallpaper-auto-change");

          if (notificationManager != null) notificationManager.createNotificationChannel(notificationChannel);
      }
      this.notification = builder.build();
  }

  private void showNextChange(Service service, List<WallpaperAutoChange> mWallpapers) {
      if (service == null || CollectionUtils.isEmpty(mWallpapers)) return;

      // The next wallpaper is the entry after the one whose id matches the saved current id,
      // wrapping to the start. With three entries and the current at index 2, index becomes 3 and
      // wraps to 0. If no id matches, the first entry is used.
      Long idWallpaperCurrent = repository.getCurrentAutoChangeWallpaperId();
      int index = 0;

      for (int i = 0; i < mWallpapers.size(); i++) {
          if (mWallpapers.get(i).getId().equals(idWallpaperCurrent)) {
              index = i + 1;
              if (index >= mWallpapers.size()) {
                  index = 0;
              }
              break;
          }
      }
      loadNotificationImage(service, mWallpapers.get(index));
  }

  private void loadNotificationImage(Service service, WallpaperAutoChange wallpaper) {

      String path;

      // The downloaded local file is preferred over the remote image URL; with neither, Glide is
      // given a null model.
      if (!TextUtils.isEmpty(wallpaper.getLocal_path())) {
          path = wallpaper.getLocal_path();
      } else if (!TextUtils.isEmpty(wallpaper.getUrl_image())) {
          path = wallpaper.getUrl_image();
      } else {
          path = null;
      }

      int desiredWidth = wallpaper.getWidth();
      int desiredHeight = wallpaper.getHeight();
      int notifyBitmapWidth = 180;
      // Fits the image inside a 180 by 180 box using the smaller ratio, keeping the aspect ratio:
      // 1080 by 1920 gives ratios 0.1667 and 0.09375, so 0.09375 yields 101 by 180. Images 180 or
      // less wide keep their own size even if they are taller.
      if (wallpaper.getWidth() > notifyBitmapWidth) {
          float widthRatio = (float) notifyBitmapWidth / wallpaper.getWidth();
          float heightRatio = (float) notifyBitmapWidth / wallpaper.getHeight();
          float ratio = Math.min(widthRatio, heightRatio);

          desiredWidth = Math.round(wallpaper.getWidth() * ratio);
          desiredHeight = Math.round(wallpaper.getHeight() * ratio);
      }

      GlideHelper.with(context).asBitmap().override(desiredWidth, desiredHeight)
              .load((Object) path).into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
              // Posting again under the same id 113 replaces the shown notification with one that
              // carries the preview.
              remoteViews.setImageViewBitmap(R.id.iv_next_wallpaper, resource);
              service.startForeground(113, notification);
          }
      });
  }
}
