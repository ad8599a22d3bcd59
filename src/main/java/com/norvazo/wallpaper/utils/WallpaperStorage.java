/*
 * Helpers for wallpaper files and small UI tasks. The folder getters build a tree under
 * HD_Wallpaper in external storage: Background, .AutoWallPaper, Downloads and Crop. They create
 * folders on demand, and hidden ones get a .nomedia file. Save methods write JPEGs there and
 * notify the media scanner. A single static progress dialog is shared by showProgress and
 * dismissProgress. Image loading through Glide, FileProvider URIs, language lookup by country and
 * title casing fill out the rest.
 */
package com.norvazo.wallpaper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.DebugLog;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.ui.glide.GlideHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class WallpaperStorage {
    @SuppressLint("StaticFieldLeak")
    private static MaterialDialog progressDialog;

    /**
     * Only one progress dialog exists at a time; any earlier one is dismissed first. A null or
     * empty message falls back to the "please wait" string.
     */
    public static void showProgress(Context context, String message) {
        dismissProgress();
        progressDialog = new MaterialDialog.Builder(context)
                .cancelable(false)
                .content(message == null || message.isEmpty() ? context.getString(R.string.lbl_please_wait) : message)
                .progress(true, 0)
                .show();
    }

    /**
     * The field is cleared even when the dialog is no longer showing, so a later call finds
     * nothing to dismiss.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            if(progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The dialog is built but not shown; the caller adds content and shows it.
     */
    public static MaterialDialog createOkDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .canceledOnTouchOutside(true)
                .positiveText(context.getString(R.string.lbl_ok))
                .build();
    }

    /**
     * Does nothing when the object or context is null. A placeholder id of zero or less falls back
     * to the default thumbnail, and load errors are only printed.
     */
    public static void loadImage(Context context, Object object, int placeholderRes, ImageView imageView) {
        try {
            if (object != null && context != null) {
                if (placeholderRes <= 0) placeholderRes = R.drawable.thump_default;
                GlideHelper.with(context)
                        .load(object)
                        .thumbnail(0.5f)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(placeholderRes)
                        .error(R.drawable.full_error)
                        .transition(GenericTransitionOptions.with(R.anim.glide_anim))
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getWallpaperDir() {
        try {
            // Falls back to the storage root if creating the folder throws.
            File fRoot = new File(Environment.getExternalStorageDirectory(), "HD_Wallpaper");
            if (!fRoot.exists()) fRoot.mkdirs();
            return fRoot;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return Environment.getExternalStorageDirectory();
    }

    public static File getBackgroundDir() {
        try {
            File fStorage = new File(getWallpaperDir(), "Background");
            if (!fStorage.exists()) fStorage.mkdirs();
            // The .nomedia file keeps media scanners out of this folder.
            File noMedia = new File(fStorage, ".nomedia");
            if (!noMedia.exists()) noMedia.createNewFile();
            return fStorage;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Unlike the other folders, this one gets no .nomedia file, so its images stay visible to the
     * gallery.
     */
    public static File getDownloadsDir() {
        File fStorage = new File(getWallpaperDir(), "Downloads");
        if (!fStorage.exists()) fStorage.mkdirs();
        return fStorage;
    }

    public static File saveBitmapToBackground(Bitmap bitmap, Context context, String fileName) {
        try {
            File imageFile = new File(getBackgroundDir().getPath(), fileName + ".jpg");
            // An existing file with this name is returned without rewriting, so the same name
            // always yields the first bitmap saved under it.
            if (imageFile.exists()) {
                return imageFile;
            }
            imageFile.createNewFile();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Saves at JPEG quality 85. The bytes are compressed fully in memory before the file
            // is opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bytes);
            byte[] byteArray = bytes.toByteArray();
            try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                fo.write(byteArray);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, WallpaperStorage.getFileUri(context, imageFile.getAbsolutePath())));
                fo.flush();
            }
            return imageFile;
        } catch (IOException e) {
            DebugLog.logException(e);
        }
        return null;
    }

    /**
     * Returns null for a null context or an empty path. From API 24, the FileProvider authority is
     * the package name plus ".provider".
     */
    public static Uri getFileUri(Context context, String path) {
        if (context == null || path == null || path.isEmpty()) return null;
        try {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(path)) :
                    FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(path));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return null;
    }

    /**
     * Returns null when the .nomedia file cannot be created.
     */
    public static File getAutoWallpaperFile(String fileName) {
        try {
            File fStorage = new File(getWallpaperDir(), ".AutoWallPaper");
            if (!fStorage.exists()) fStorage.mkdirs();
            File noMedia = new File(fStorage, ".nomedia");
            if (!noMedia.exists()) noMedia.createNewFile();
            return new File(fStorage, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean saveCroppedImage(Context context, Bitmap bitmap, String fileName) {
        try {
            File fStorage;
            // Names carrying the downloader's prefix go to the auto-wallpaper folder and overwrite
            // any file already there. All other names go to Crop.
            if (fileName.contains("Auto_WallPaper_")) {
                fStorage = new File(WallpaperStorage.getWallpaperDir(), ".AutoWallPaper");
            } else {
                fStorage = new File(WallpaperStorage.getWallpaperDir(), "Crop");
            }
            if (!fStorage.exists()) {
                fStorage.mkdirs();
            }

            File imageFile = new File(fStorage.getPath(), fileName);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            byte[] byteArray = bytes.toByteArray();

            try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                fo.write(byteArray);
                fo.flush();
            }

            DebugLog.log("cropImage: " + fileName);
            scanMediaFile(context, imageFile.getAbsolutePath());
            return true;
        } catch (IOException e) {
            DebugLog.logException(e);
        }
        return false;
    }

    /**
     * Country entries are split on "_". The first pass matches the key against the first part and
     * the second pass against the second part. For an entry "a_B", both keys "a" and "B" return
     * "a", but only if "a" is in the supported-language list. Entries without "_" are skipped, and
     * no match gives null.
     */
    public static String findLanguageForCountry(Context context, String key) {
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        List<String> languageSupport = Arrays.asList(context.getResources().getStringArray(R.array.key_language_support));
        for (String item : countryCodes) {
            String[] parts = item.split("_");
            if (parts.length > 1) {
                if (parts[0].equalsIgnoreCase(key) && languageSupport.contains(parts[0])) {
                    return parts[0];
                }
            }
        }
        for (String item : countryCodes) {
            String[] parts = item.split("_");
            if (parts.length > 1) {
                if (parts[1].equalsIgnoreCase(key) && languageSupport.contains(parts[0])) {
                    return parts[0];
                }
            }
        }
        return null;
    }

    public static void scanMediaFile(Context context, String filePath) {
        // No MIME type or completion callback is given, so the scan runs without notice to the
        // caller.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * Uppercases the first character and any character after a space, apostrophe, hyphen or slash,
     * and lowercases the rest. For example, "o'neil-smith jr" becomes "O'Neil-Smith Jr".
     */
    public static String toTitleCase(String givenString) {
        StringBuilder stringBuilder = new StringBuilder();
        final char[] DELIMITERS = " '-/".toCharArray();
        boolean nextCharToBeChanged = true;
        for (char c : givenString.toCharArray()) {
            c = nextCharToBeChanged ? Character.toUpperCase(c) : Character.toLowerCase(c);
            stringBuilder.append(c);
            nextCharToBeChanged = new String(DELIMITERS).indexOf(c) >= 0;
        }
        return stringBuilder.toString();
    }
}
