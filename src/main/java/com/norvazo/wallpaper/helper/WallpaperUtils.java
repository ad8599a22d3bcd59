/*
 * Turns wallpaper sources into Wallpaper models and applies a bitmap as the system or lock screen
 * wallpaper. convertBestWallpapers maps remote entries to fixed 540 by 960 models, shuffles them
 * and caches the result as JSON in the settings store. loadGalleryWallpapers and
 * loadCachedWallpapers read image files from MediaStore and from the downloads folder, decoding
 * only the bounds to fill width and height. The two setWallpaper methods wrap the apply work in
 * RxJava Observables that run on subscribe, and below API 24 the chooser path writes the bitmap to
 * a background file named by buildFileName.
 */
package com.norvazo.wallpaper.helper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.common.CollectionUtils;
import com.common.DebugLog;
import com.common.ScreenUtils;
import com.common.file.MediaFileUtils;
import com.google.gson.Gson;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.best.BestWallPaper;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.utils.BitmapUtils;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperUtils {

    public static List<Wallpaper> convertBestWallpapers(List<BestWallPaper> resources) {
        List<Wallpaper> resourceList = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            Wallpaper wallpaper = new Wallpaper();
            // Ids are the list positions as strings, "0", "1" and so on, so they are unique only
            // within one conversion.
            wallpaper.setId(String.valueOf(i));
            wallpaper.setWidth(540);
            wallpaper.setHeight(960);
            wallpaper.setUrl_thumb(resources.get(i).getThumbnail());
            // The thumbnail URL serves as both thumb and full image, and the size is fixed rather
            // than read from the source.
            wallpaper.setUrl_image(resources.get(i).getThumbnail());
            wallpaper.setFavorite(false); //set default
            resourceList.add(wallpaper);
        }

        // random order

        List<Wallpaper> randomList = new ArrayList<>();

        // A list shorter than 28 is taken whole. An empty input returns an empty list and leaves
        // the trending cache unchanged.
        if (!CollectionUtils.isEmpty(resources)) {
            int split = Math.min(28, resourceList.size());
            // Rotates the list so entries from index 28 on come before the first 28; 40 entries
            // become 28..39 followed by 0..27, which shuffle then reorders at random.
            randomList.addAll(resourceList.subList(split, resourceList.size()));
            randomList.addAll(resourceList.subList(0, split));
            Collections.shuffle(randomList);

            // cache the shuffled list as JSON
            DataManager.getInstance().getSettingsStore().setTrendingDataCache(new Gson().toJson(randomList));
        }
        return randomList;
    }

    /**
     * Directly set wallpaper without preview
     *
     * @param id wallpaper id, only logged
     */
    public static Observable<Boolean> setWallpaperDirectly(
            Context context, final Bitmap bitmapWallpaper, final String id) {

        // Observable.create defers the work until subscription and runs it again for each
        // subscriber, so the caller chooses the thread with subscribeOn.
        return Observable
                .create(
                        (ObservableOnSubscribe<Boolean>) emitter -> {
                            applyWallpaper(id, context, bitmapWallpaper, emitter);
                        });
    }

    /**
     * Exceptions are passed to the emitter instead of being thrown. onComplete() is still called
     * after either outcome.
     */
    private static void applyWallpaper(
            String id,
            Context context,
            final Bitmap bitmapWallpaper,
            ObservableEmitter<Boolean> emitter)
            throws Exception {
        try {
            DebugLog.log("id: " + id);

            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

            if (context != null) {
                int desiredWidth = ScreenUtils.getScreenWidth(context);
                int desiredHeight = ScreenUtils.getScreenHeight(context);

                // A screen size of 0 on either axis falls back to 800 by 1280 for the suggested
                // dimensions.
                if (desiredWidth == 0 || desiredHeight == 0) {
                    desiredWidth = 800;
                    desiredHeight = 1280;
                }

                wallpaperManager.setWallpaperOffsetSteps(1, 1);

                wallpaperManager.suggestDesiredDimensions(desiredWidth, desiredHeight);

                wallpaperManager.setBitmap(bitmapWallpaper);
            }

            emitter.onNext(true);

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    public static Observable<Boolean> setWallpaperWithChooser(
            Context context, final Bitmap bitmapWallpaper, final String id) {

        return Observable
                .create(
                        (ObservableOnSubscribe<Boolean>) emitter ->
                                launchWallpaperChooser(context, bitmapWallpaper, id, emitter));
    }

    /**
     * On API 24+ sets the lock screen wallpaper directly, otherwise opens a chooser to set the image.
     */
    private static void launchWallpaperChooser(
            Context context, final Bitmap bitmapWallpaper, final String id, ObservableEmitter<Boolean> emitter)
            throws Exception {

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int desiredWidth = ScreenUtils.getScreenWidth(context);
                int desiredHeight = ScreenUtils.getScreenHeight(context);

                if (desiredWidth == 0 || desiredHeight == 0) {
                    desiredWidth = 800;
                    desiredHeight = 1280;
                }


                // The crop hint covers the whole screen-sized bitmap, allowBackup is true, and
                // FLAG_LOCK limits the change to the lock screen.
                wallpaperManager.setBitmap(
                        BitmapUtils.centerCrop(bitmapWallpaper, desiredHeight, desiredWidth),
                        new Rect(0, 0, desiredWidth, desiredHeight),
                        true,
                        WallpaperManager.FLAG_LOCK);

            } else {
                // setBitmap with a target flag exists only from API 24, so older versions hand the
                // image to another app through ACTION_ATTACH_DATA.
                File file = getOrCreateWallpaperFile(context, bitmapWallpaper, id);
                assert file != null;

                String path = file.getPath();
                // The MIME type is looked up from the extension after the last dot of the saved
                // file's path.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        path.substring(path.lastIndexOf('.') + 1));

                // A file Uri is passed here because this branch runs only below API 24; the read
                // grant flag lets the receiving app open it.
                Uri imageUri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, mimeType);
                intent.putExtra("mimeType", mimeType);
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                // From an Activity, the chooser starts for a result with request code 1122, which
                // that activity's onActivityResult can match.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(
                            Intent.createChooser(intent, context.getString(R.string.lbl_set_wallpaper_with)),
                            1122);
                } else {
                    context.startActivity(
                            Intent.createChooser(intent, context.getString(R.string.lbl_set_wallpaper_with)));
                }
            }

            // On API 24 and later true means the lock screen was set; below that it only means the
            // chooser was launched.
            emitter.onNext(true);

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    /**
     * Cache image to background dir for sharing via intent
     *
     * @param id id of wallpaper, used to combine file name
     */
    private static File getOrCreateWallpaperFile(Context context, Bitmap bitmapWallpaper, String id) {

        // deleteCachedFile returns null after removing any old file for this id, so the bitmap is
        // written again on every call.
        File file = deleteCachedFile(id);

        if (file == null) {
            DebugLog.log("file == null");
            file = WallpaperStorage.saveBitmapToBackground(bitmapWallpaper, context, buildFileName(id));
            DebugLog.log("file: " + file.getAbsolutePath());
        }
        return file;
    }

    /**
     * Deletes the cached wallpaper file of this id if it exists.
     *
     * @param id id of wallpaper
     * @return always null
     */
    public static File deleteCachedFile(String id) {
        try {

            // The path is the background directory plus buildFileName(id) and ".jpg"; for id "42"
            // the file is Background_42.jpg.
            File fileImage = new File(WallpaperStorage.getBackgroundDir().getPath(), buildFileName(id) + ".jpg");

            if (fileImage.exists()) {
                DebugLog.log("fileImage.exists(): " + fileImage.getAbsolutePath());
                fileImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Local file name convention
     *
     * @param id id of wallpaper
     */
    public static String buildFileName(String id) {
        return "Background_" + id;
    }

    /**
     * Load local phone gallery wallpaper images
     */
    public static List<Wallpaper> loadGalleryWallpapers(Context context) {

        List<Wallpaper> lstGallery;
        Cursor imagecursor = null;
        try {
            lstGallery = new ArrayList<>();
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            Uri source = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Rows are sorted by modification date with the newest first, and the gallery list
            // keeps that order.
            imagecursor = context.getContentResolver().query(source, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

            if (imagecursor != null && imagecursor.moveToFirst()) {

                // Both lists live for the whole scan, so every isExcludedDir call sees the same
                // lists for the directories met so far.
                ArrayList<String> scannedDirs = new ArrayList<>();
                ArrayList<String> excludedDirs = new ArrayList<>();

                do {
                    int index = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = imagecursor.getString(index);
                    File imgFile = new File(path);

                    if (imgFile.exists() && imgFile.canRead() && !imgFile.isHidden() && !MediaFileUtils.isExcludedDir(imgFile.getParentFile(), scannedDirs, excludedDirs)) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        try {
                            // With inJustDecodeBounds only the header is read into outWidth and
                            // outHeight, and no pixels are allocated. An exception or
                            // OutOfMemoryError is only logged, so the entry is still added.
                            bmOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bmOptions);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                        Wallpaper wallpaper = new Wallpaper();
                        wallpaper.setWidth(bmOptions.outWidth);
                        wallpaper.setHeight(bmOptions.outHeight);
                        wallpaper.setPath_local_file(imgFile.getAbsolutePath());
                        lstGallery.add(wallpaper);
                    }

                } while (imagecursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the scan returns a new empty list rather than the entries
            // collected so far, and the cursor is still closed in finally.
            return new ArrayList<>();
        } finally {
            if (imagecursor != null) {
                imagecursor.close();
            }
        }
        return lstGallery;
    }

    /**
     * Load cached wallpapers
     */
    public static List<Wallpaper> loadCachedWallpapers() {
        List<Wallpaper> wallpapers = new ArrayList<>();
        try {
            File[] files = MediaFileUtils.listFiles(WallpaperStorage.getDownloadsDir().getAbsolutePath(), MediaFileUtils.MediaType.IMAGE);
            // A null or empty listing yields an empty list.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    try {
                        bmOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(f.getAbsolutePath(), bmOptions);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                    Wallpaper wallpaper = new Wallpaper();
                    // Every entry from the downloads folder is marked as a favorite.
                    wallpaper.setFavorite(true);
                    wallpaper.setWidth(bmOptions.outWidth);
                    wallpaper.setHeight(bmOptions.outHeight);
                    wallpaper.setPath_local_file(f.getAbsolutePath());
                    wallpapers.add(wallpaper);
                }
            }
        } catch (Exception e) {
            // An exception is only logged, and the entries built before it are still returned.
            DebugLog.logException(e);
        }
        return wallpapers;
    }

}
