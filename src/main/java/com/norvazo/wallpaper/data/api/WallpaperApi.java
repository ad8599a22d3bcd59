/*
 * Builds one request per server operation: an ampersand-joined string of device details plus a
 * method number and paging fields, packed by ParamCodec into a single param query value and handed
 * to WallpaperService. Each call returns an unstarted Retrofit Call, which callers such as
 * WallpaperLoader enqueue with a WallpaperCallback.
 */
package com.norvazo.wallpaper.data.api;

import android.content.Context;
import android.os.Build;

import com.common.DebugLog;
import com.common.ScreenUtils;
import com.norvazo.wallpaper.data.api.codec.ParamCodec;
import com.norvazo.wallpaper.data.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class WallpaperApi {

    private final WallpaperService service;
    private final AppPreferences cache;

    public WallpaperApi(WallpaperService service, AppPreferences cache) {
        this.service = service;
        this.cache = cache;
    }

    public Call<ResponseBody> getCategories(Context context) {
        Map<String, String> params = new HashMap<>();
        StringBuilder value = new StringBuilder();
        // Common fields go first, so every string built here starts with app_id and ends its
        // device block with vga before the method-specific fields are added.
        appendCommonParams(context, value);
        // Categories always ask for page 1; with a 1080x1920 screen the string ends with
        // vga=1080x1920&method=3&page=1.
        value.append("&").append("method=3").append("&").append("page=").append(1);
        DebugLog.log("param" + "\n" + value.toString());
        params.put("param", ParamCodec.encodeParam(value.toString()));
        return service.fetchWallpapers(params);
    }

    public Call<ResponseBody> getCategoryWallpapers(Context context, String id, String page) {
        Map<String, String> params = new HashMap<>();
        StringBuilder value = new StringBuilder();
        appendCommonParams(context, value);
        // Values such as id and page are appended raw; only the whole string is escaped, once,
        // inside encodeParam.
        value.append("&").append("method=4").append("&").append("page=").append(page)
                .append("&").append("cate_id=").append(id);
        DebugLog.log("param" + "\n" + value.toString());
        params.put("param", ParamCodec.encodeParam(value.toString()));
        return service.fetchWallpapers(params);
    }

    public Call<ResponseBody> searchWallpapers(Context context, String key, String page) {
        Map<String, String> params = new HashMap<>();
        StringBuilder value = new StringBuilder();
        appendCommonParams(context, value);
        value.append("&").append("method=5").append("&").append("page=").append(page)
                .append("&").append("search=").append(key);
        params.put("param", ParamCodec.encodeParam(value.toString()));
        return service.fetchWallpapers(params);
    }

    public Call<ResponseBody> getBestWallpapers() {
        Map<String, String> params = new HashMap<>();

        StringBuilder value = new StringBuilder();
        // Unlike the other requests, this one carries only app_id, with no device block or method
        // number, and goes to the separate best endpoint.
        value.append("app_id=").append("com.example.wallpaper");

        params.put("param", ParamCodec.encodeParam(value.toString()));

        return service.fetchBestWallpapers(params);
    }

    /**
     * Screen width and height are joined with x into one vga field and are read from the context
     * on every request.
     */
    private void appendCommonParams(Context context, StringBuilder value) {
        value.append("app_id=").append("com.example.wallpaper")
                .append("&").append("brand=").append(Build.BRAND)
                .append("&").append("model=").append(Build.MODEL)
                .append("&").append("osv=").append(Build.VERSION.RELEASE)
                .append("&")
                .append("vga=").append(ScreenUtils.getScreenWidth(context))
                .append("x").append(ScreenUtils.getScreenHeight(context));

    }
}
