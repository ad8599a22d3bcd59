/*
 * Pairs a folder's name and path with the wallpapers found in it, all fixed at construction. The
 * list reference is stored as passed, so later changes the caller makes to that list show through
 * getWallpaperList.
 */
package com.norvazo.wallpaper.data.models;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;

import java.util.List;

/**
 * A phone folder of images, as GalleryPresenterImpl groups them.
 */
public class GalleryFolder {

    private String folderName;
    private String path;
    private List<Wallpaper> wallpaperList;

    public GalleryFolder(String folderName, String path, List<Wallpaper> wallpaperList) {
        this.folderName = folderName;
        this.path = path;
        this.wallpaperList = wallpaperList;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getPath() {
        return path;
    }

    public List<Wallpaper> getWallpaperList() {
        return wallpaperList;
    }
}
