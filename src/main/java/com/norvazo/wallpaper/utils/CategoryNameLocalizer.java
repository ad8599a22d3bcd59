package com.norvazo.wallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.norvazo.wallpaper.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Category names as the server sends them (and as id_array_menu holds them), shown in the app's
 * language with their icon, and the share of a wallpaper image.
 */
public class CategoryNameLocalizer {

    /**
     * Keyed by the lower-case server name.
     */
    private static final Map<String, Integer> NAMES = new HashMap<>();
    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        add("nature", R.string.category_nature, R.drawable.ic_category_nature);
        add("animals", R.string.category_animals, R.drawable.ic_category_animals);
        add("cars", R.string.category_cars, R.drawable.ic_category_cars);
        add("city", R.string.category_city, R.drawable.ic_category_city);
        add("abstract", R.string.category_abstract, R.drawable.ic_category_abstract);
        add("flowers", R.string.category_flowers, R.drawable.ic_category_flowers);
        add("space", R.string.category_space, R.drawable.ic_category_space);
        add("sports", R.string.category_sports, R.drawable.ic_category_sports);
    }

    private static void add(String name, int stringRes, int iconRes) {
        NAMES.put(name, stringRes);
        ICONS.put(name, iconRes);
    }

    private static String key(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The name in the app's language; a name without a string of its own is returned as it is.
     */
    public static String localize(Context context, String name) {
        Integer stringRes = NAMES.get(key(name));
        if (context == null || stringRes == null) return name;
        return context.getString(stringRes);
    }

    public static String getDisplayName(Context context, String name) {
        return localize(context, name);
    }

    /**
     * The category's icon; an unknown name gets the default thumbnail.
     */
    public static int getIconRes(String name) {
        Integer iconRes = ICONS.get(key(name));
        return iconRes != null ? iconRes : R.drawable.thump_default;
    }

    /**
     * Saves the bitmap as fileName.jpg and offers it to other apps, with the url as text when
     * there is one.
     */
    public static void shareImage(Context context, Bitmap bitmap, String fileName, String url) {
        if (context == null || bitmap == null) return;
        File file = WallpaperStorage.saveBitmapToBackground(bitmap, context, fileName);
        if (file == null) return;
        Uri uri = WallpaperStorage.getFileUri(context, file.getAbsolutePath());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(url)) share.putExtra(Intent.EXTRA_TEXT, url);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, context.getString(R.string.title_share_wallpaper));
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
