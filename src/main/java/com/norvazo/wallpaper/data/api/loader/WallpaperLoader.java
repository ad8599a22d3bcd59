/*
 * Starts category and category-wallpaper requests and routes each result to the listener given at
 * construction. It gets the API and settings store from DataManager, builds the Call through
 * WallpaperApi and enqueues it on one shared WallpaperCallback.
 */
package com.norvazo.wallpaper.data.api.loader;

import android.content.Context;

import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.api.WallpaperApi;
import com.norvazo.wallpaper.data.api.WallpaperCallback;
import com.norvazo.wallpaper.data.preferences.AppPreferences;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class WallpaperLoader {

    private CategoriesCallback categoriesListener;
    private WallpaperApi api;
    private AppPreferences cache;
    /**
     * One callback serves every request of this loader, so a second load started before the first
     * returns points both responses at the latest target.
     */
    WallpaperCallback callback;
    private WallpapersCallback wallpapersListener;

    /**
     * Each constructor sets only one listener. The load method for the other type passes a null
     * target, which matches no branch in WallpaperCallback.
     */
    public WallpaperLoader(CategoriesCallback listener) {
        this.categoriesListener = listener;
        this.api = DataManager.getInstance().getRepository();
        this.cache = DataManager.getInstance().getSettingsStore();
        callback = new WallpaperCallback<>();
    }

    public WallpaperLoader(WallpapersCallback listener) {
        this.wallpapersListener = listener;
        this.api = DataManager.getInstance().getRepository();
        this.cache = DataManager.getInstance().getSettingsStore();
        callback = new WallpaperCallback<>();
    }

    public void loadCategories(Context context) {
        Call<ResponseBody> call = api.getCategories(context);
        callback.enqueue(call, categoriesListener);
    }

    public void loadCategoryWallpapers(Context context, String id, String page) {
        Call<ResponseBody> call = api.getCategoryWallpapers(context, id, page);
        callback.enqueue(call, wallpapersListener);
    }
}
