/*
 * Wraps the app's default SharedPreferences in typed getters and setters for the exit-dialog flag,
 * an image cache size, auto-change settings, the download queue and cached JSON lists. Each setter
 * writes one key through an editor and apply(), which updates memory at once and writes to disk in
 * the background. Each getter returns a fixed default when its key is absent. The country code is
 * kept apart, through the Prefs helper and static methods that need only a Context.
 */
package com.norvazo.wallpaper.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.common.Prefs;
import com.norvazo.wallpaper.utils.AppConstants;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    private static final String PREF_SHOW_EXIT_DIALOG = "pref_show_exit_dialog";
    private static final String GLIDE_CACHE_SIZE = "glide_cache_size";
    private static final String AUTO_CHANGE_ENABLE = "auto_change_wallpaper_enable";
    private static final String CURRENT_AUTO_CHANGE_WALLPAPER_ID = "current_auto_change_wallpaper_id";
    private static final String AUTO_CHANGE_PREVIOUS_TIME = "auto_change_wallpaper_previous_time";
    private static final String AUTO_CHANGE_RANDOM_MODE = "auto_change_wallpaper_random_mode";
    private static final String AUTO_CHANGE_FREQUENCY = "auto_change_wallpaper_frequency";
    private static final String DOWNLOADING_QUEUE = "downloading_queue";
    private static final String TRENDING_DATA_CACHE = "trending_data_cache";
    private static final String CATEGORY_DATA_CACHE = "category_data_cache";
    private static final String PREF_COUNTY_CODE_BY_IP = "county_code_by_ip";

    /**
     * Set once in the constructor; only the exit-dialog methods check it for null.
     */
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public void setShowExitDialog(boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREF_SHOW_EXIT_DIALOG, value);
            editor.apply();
        }
    }

    public boolean isShowExitDialog() {
        // Defaults to true, so the dialog shows until it is turned off.
        return prefs != null && prefs.getBoolean(PREF_SHOW_EXIT_DIALOG, true);
    }

    public void setGlideCacheSize(int size) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(GLIDE_CACHE_SIZE, size);

        editor.apply();
    }

    public int getGlideCacheSize() {
        // Defaults to 200 * 1024 * 1024, which is 209715200.
        return prefs.getInt(GLIDE_CACHE_SIZE, 200 * 1024 * 1024);
    }

    // auto change

    public void setAutoChangeEnabled(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AUTO_CHANGE_ENABLE, value);

        editor.apply();
    }


    public boolean isAutoChangeEnabled() {
        return prefs.getBoolean(AUTO_CHANGE_ENABLE, false);
    }

    public void setCurrentAutoChangeWallpaperId(Long id) {
        SharedPreferences.Editor editor = prefs.edit();
        // putLong takes a primitive long, so a null id is unboxed and throws NullPointerException.
        editor.putLong(CURRENT_AUTO_CHANGE_WALLPAPER_ID, id);

        editor.apply();
    }

    public Long getCurrentAutoChangeWallpaperId() {
        // -1 is returned when no id was ever stored.
        return prefs.getLong(CURRENT_AUTO_CHANGE_WALLPAPER_ID, -1L);
    }

    public void setAutoChangePreviousTime(Long value) {
        SharedPreferences.Editor editor = prefs.edit();
        // As with the wallpaper id, a null value throws NullPointerException on unboxing.
        editor.putLong(AUTO_CHANGE_PREVIOUS_TIME, value);
        editor.apply();
    }

    public Long getAutoChangePreviousTime() {
        // 0 is returned until a first change time is stored.
        return prefs.getLong(AUTO_CHANGE_PREVIOUS_TIME, 0L);
    }

    public void setAutoChangeRandomMode(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AUTO_CHANGE_RANDOM_MODE, value);
        editor.apply();
    }

    public boolean isAutoChangeRandomMode() {
        return prefs.getBoolean(AUTO_CHANGE_RANDOM_MODE, false);
    }

    public void setAutoChangeFrequency(long frequency) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(AUTO_CHANGE_FREQUENCY, frequency);
        editor.apply();
    }

    public long getAutoChangeFrequency() {
        // Falls back to AppConstants.REFRESH_INTERVAL_MILLIS when no frequency was saved.
        return prefs.getLong(AUTO_CHANGE_FREQUENCY, AppConstants.REFRESH_INTERVAL_MILLIS);
    }

    // downloading queue

    public void setDownloadingQueue(Set<String> set) {
        SharedPreferences.Editor editor = prefs.edit();
        // The whole set replaces the stored one; no items are merged.
        editor.putStringSet(DOWNLOADING_QUEUE, set);
        editor.apply();
    }

    public Set<String> getDownloadingQueue() {
        // By the SharedPreferences contract the returned set must not be changed in place. Copy
        // it, edit the copy and pass that to setDownloadingQueue.
        return prefs.getStringSet(DOWNLOADING_QUEUE, new HashSet<>());
    }

    public void setTrendingDataCache(String jsonData) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TRENDING_DATA_CACHE, jsonData);
        editor.apply();
    }

    public String getTrendingDataCache() {
        // The "[]" default is an empty JSON array, so a reader parses an empty list before any
        // cache is written.
        return prefs.getString(TRENDING_DATA_CACHE, "[]");
    }

    public void setCategoryDataCache(String jsonData) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CATEGORY_DATA_CACHE, jsonData);
        editor.apply();
    }

    public String getCategoryDataCache() {
        // Same empty-array default as the trending cache.
        return prefs.getString(CATEGORY_DATA_CACHE, "[]");
    }

    // country code by ip

    public static String getCountyCodeByIp(Context context) {
        // Stored through Prefs rather than prefs and static, so only a Context is
        // needed; an empty string means unset.
        return Prefs.get(context, PREF_COUNTY_CODE_BY_IP, "");
    }

    public static void setCountyCodeByIp(Context context, String countryCode) {
        // Uses the same Prefs helper and key as getCountyCodeByIp, so a value stored here is what
        // that getter returns.
        Prefs.put(context, PREF_COUNTY_CODE_BY_IP, countryCode);
    }
}
