package com.norvazo.wallpaper.data.remote.category;

import android.content.Context;

import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.api.WallpaperApi;
import com.norvazo.wallpaper.data.api.WallpaperCallback;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Search for wallpapers via category
 */
public class CategoryLoader {
    private CategoryListener listener;
    private WallpaperApi apiService;

    public CategoryLoader(CategoryListener listener) {
        this.listener = listener;
        // The repository is fetched once, here, and this loader keeps using that same instance
        // afterwards.
        apiService = DataManager.getInstance().getRepository();
    }

    public void loadWallpapers(Context context, String query, String page) {
        Call<ResponseBody> call = apiService.searchWallpapers(context, query, page);
        WallpaperCallback wallpaperCallback = new WallpaperCallback<>();
        // The query is set before enqueue, so it is already in place however soon the response
        // arrives.
        wallpaperCallback.setRequestKey(query);
        wallpaperCallback.enqueue(call, listener);
    }
}
