// Stands in for the maker's unpublished utility library (media files on storage).
package com.common.file;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MediaFileUtils {

    public enum MediaType {
        IMAGE(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");

        private final String[] extensions;

        MediaType(String... extensions) {
            this.extensions = extensions;
        }

        boolean matches(File file) {
            String name = file.getName().toLowerCase(Locale.US);
            for (String extension : extensions) {
                if (name.endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The files of this type directly in the folder, or null when the folder cannot be listed.
     */
    public static File[] listFiles(String folderPath, MediaType type) {
        return new File(folderPath).listFiles(file -> file.isFile() && type.matches(file));
    }

    /**
     * Total size in bytes of the files in the folder and its subfolders.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Asks the media scanner to (re)read the path, so MediaStore follows an added or deleted file.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * True when the folder or one above it is hidden or holds a ".nomedia" file. Folders already
     * judged are looked up in the two lists, and each newly judged one is added to its list.
     */
    public static boolean isExcludedDir(File dir, List<String> scannedDirs, List<String> excludedDirs) {
        if (dir == null) {
            return false;
        }
        String path = dir.getAbsolutePath();
        if (excludedDirs.contains(path)) {
            return true;
        }
        if (scannedDirs.contains(path)) {
            return false;
        }
        boolean excluded = dir.isHidden() || new File(dir, ".nomedia").exists()
                || isExcludedDir(dir.getParentFile(), scannedDirs, excludedDirs);
        if (excluded) {
            excludedDirs.add(path);
        } else {
            scannedDirs.add(path);
        }
        return excluded;
    }
}
