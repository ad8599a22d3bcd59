/*
 * Starts the auto-change wallpaper service when a broadcast arrives and the saved preference has
 * auto change turned on. No action is checked, so any broadcast delivered to this receiver has the
 * same effect.
 */
package com.norvazo.wallpaper.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.services.AutoChangeWallpaperService;

public class BootUpReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences preferences = new AppPreferences(context);

        if(preferences.isAutoChangeEnabled()){
            // Start Auto Change wallpaper
            Intent autoChangeServiceIntent = new Intent(context, AutoChangeWallpaperService.class);
            // On API 26+ a service started this way must call startForeground soon after, which
            // AutoChangeWallpaperService does as the first step of onStartCommand.
            ContextCompat.startForegroundService(context, autoChangeServiceIntent);
        }
    }
}
