/*
 * Wraps the Wallpaper list that Gson reads from the JSON key "wallpapers"; the getter and setter
 * give direct access to that list, which is null until set or parsed.
 */
package com.norvazo.wallpaper.data.models.wallpager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Wallpapers implements Serializable{

    @SerializedName("wallpapers")
    private List<Wallpaper> listWallpaper;

    public List<Wallpaper> getListWallpaper() {
        return listWallpaper;
    }

    public void setListWallpaper(List<Wallpaper> listWallpaper) {
        this.listWallpaper = listWallpaper;
    }
}
