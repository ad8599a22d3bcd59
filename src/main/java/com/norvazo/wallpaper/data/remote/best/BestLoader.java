/*
 * Starts the best-wallpaper request: the API service comes from the DataManager singleton, and
 * each load wraps the returned call in a new WallpaperCallback with the key "KEY_BEST" that
 * reports to the listener.
 */
package com.norvazo.wallpaper.data.remote.best;

import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.api.WallpaperApi;
import com.norvazo.wallpaper.data.api.WallpaperCallback;
import com.norvazo.wallpaper.data.preferences.AppPreferences;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Request best wallpapers
 */
public class BestLoader {

    private BestListener listener;
    private WallpaperApi apiService;
    private AppPreferences cache;
    
    public BestLoader(BestListener listener) {
        this.listener = listener;
        apiService = DataManager.getInstance().getRepository();
        cache = DataManager.getInstance().getSettingsStore();
    }

    public void loadBestWallpapers() {
        // A new call and callback are made each time, so repeated loads run as separate requests.
        Call<ResponseBody> call = apiService.getBestWallpapers();
        WallpaperCallback wallpaperCallback = new WallpaperCallback<>();
        wallpaperCallback.setKey("KEY_BEST");
        wallpaperCallback.enqueue(call, listener);
    }
}
