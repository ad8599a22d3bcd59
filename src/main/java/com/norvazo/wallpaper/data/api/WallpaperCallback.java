/*
 * Receives the raw response of a request, decodes it with ParamCodec, parses the JSON into model
 * lists and routes them to the listener given to enqueue. The listener method is chosen by which
 * interface the target implements. The target, key and requestKey are instance state read when the
 * response arrives, so enqueueing again on the same instance replaces the target for any call
 * still in flight. Parsing errors are funneled into onFailure, so listeners see a single error
 * path.
 */
package com.norvazo.wallpaper.data.api;

import com.common.DatabaseHelper;
import com.common.DebugLog;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.api.codec.ParamCodec;
import com.norvazo.wallpaper.data.remote.best.BestListener;
import com.norvazo.wallpaper.data.remote.category.CategoryListener;
import com.norvazo.wallpaper.data.api.loader.CategoriesCallback;
import com.norvazo.wallpaper.data.api.loader.WallpapersCallback;
import com.norvazo.wallpaper.data.models.best.BestWallPapers;
import com.norvazo.wallpaper.data.models.categories.Categories;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperCallback<T extends RequestTarget> implements Callback<ResponseBody> {

    /**
     * Passed to CategoryListener.deliverWallpapers so that listener can tell which request a list
     * belongs to.
     */
    private String requestKey;
    private T target;
    /**
     * Selects the BestListener branch: KEY_BEST parses the best-wallpaper shape, and any other
     * value parses a plain wallpaper list.
     */
    private String key;

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The target must be stored before enqueue because onResponse and onFailure read the field
     * when the call completes.
     */
    public void enqueue(Call<ResponseBody> call, T target) {
        this.target = target;
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // Any exception from here on, including one from a null body, is caught below and
                // turned into onFailure.
                String json = ParamCodec.decodeParam(response.body().string());
                DebugLog.log(json);
                // Because of the else-if order, a target implementing several interfaces gets a
                // success only through the first match, with BestListener checked first.
                if (target instanceof BestListener) {
                    if ("KEY_BEST".equalsIgnoreCase(key)) {
                        try {
                            // The decoded array is wrapped as the BestWallPaper field of an
                            // object, so [..] becomes {BestWallPaper:[..]} to match the shape of
                            // BestWallPapers.
                            BestWallPapers wallPapers = DatabaseHelper.fromJson("{BestWallPaper:" + json + "}", BestWallPapers.class);
                            ((BestListener) target).deliverBestWallpapers(key, wallPapers);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BestListener) target).deliverError(key, e.getMessage());
                        }
                    } else {
                        List<Wallpaper> wallpapers = DatabaseHelper.listFromJson(json, Wallpaper.class);
                        Wallpapers wallPapers = new Wallpapers();
                        wallPapers.setListWallpaper(wallpapers);
                        // A null key is replaced and kept in the field, so later responses on this
                        // instance also report KEY_NEWEST.
                        if (key == null) {
                            key = "KEY_NEWEST";
                        }
                        ((BestListener) target).deliverWallpapers(key, wallPapers);
                    }
                } else if (target instanceof CategoriesCallback) {
                    List<Category> categoryList = DatabaseHelper.listFromJson(json, Category.class);
                    Categories categories = new Categories();
                    categories.setListCategory(categoryList);
                    // The raw decoded JSON, not the parsed list, is stored in the settings store
                    // as the category cache.
                    DataManager.getInstance().getSettingsStore().setCategoryDataCache(json);
                    ((CategoriesCallback) target).onCategories(categories);
                } else if (target instanceof WallpapersCallback) {
                    List<Wallpaper> wallpapers = DatabaseHelper.listFromJson(json, Wallpaper.class);
                    Wallpapers wallPapers = new Wallpapers();
                    wallPapers.setListWallpaper(wallpapers);
                    ((WallpapersCallback) target).onWallpapers(wallPapers);
                } else if (target instanceof CategoryListener) {
                    List<Wallpaper> wallpapers = DatabaseHelper.listFromJson(json, Wallpaper.class);
                    Wallpapers wallPapers = new Wallpapers();
                    wallPapers.setListWallpaper(wallpapers);
                    ((CategoryListener) target).deliverWallpapers(requestKey, wallPapers);
                }
            } catch (Exception e) {
                DebugLog.log(e);
                // Passing null as the call works because onFailure reads only the throwable.
                onFailure(null, e);
            }
        } else {
            // Unlike the success branch, these checks are independent, so a target implementing
            // several interfaces receives the HTTP error on each of them.
            if (target instanceof BestListener) {
                ((BestListener) target).deliverError(key, response.message());
            }
            if (target instanceof CategoriesCallback) {
                ((CategoriesCallback) target).onCategoriesError(response.message());
            }
            if (target instanceof WallpapersCallback) {
                ((WallpapersCallback) target).onWallpapersError(response.message());
            }
            if (target instanceof CategoryListener) {
                ((CategoryListener) target).deliverError(response.message());
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (target instanceof BestListener) {
            ((BestListener) target).deliverError(key, t.getMessage());
        }
        if (target instanceof CategoriesCallback) {
            ((CategoriesCallback) target).onCategoriesError(t.getMessage());
        }
        if (target instanceof WallpapersCallback) {
            ((WallpapersCallback) target).onWallpapersError(t.getMessage());
        }
        if (target instanceof CategoryListener) {
            ((CategoryListener) target).deliverError(t.getMessage());
        }
    }
}
