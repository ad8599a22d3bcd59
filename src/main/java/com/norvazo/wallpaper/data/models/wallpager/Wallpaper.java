/*
 * Carries one wallpaper's id, image and thumbnail URLs, pixel size, optional local file path and
 * favorite flag. The Parcel constructor and writeToParcel form a pair: fields are written and read
 * back in one fixed order, and CREATOR rebuilds instances through that constructor. Adding or
 * moving a field therefore means changing both sides in the same way.
 */
package com.norvazo.wallpaper.data.models.wallpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson model of one wallpaper of the server's answers, also built from favorites, auto-change rows
 * and local files (path_local_file). Parcelable, so screens and services can hand it on.
 */
public class Wallpaper implements Parcelable {

    private String id;
    private String url_image;
    private String url_thumb;
    private int width;
    private int height;
    private String path_local_file;
    private boolean favorite;

    public Wallpaper() {
    }

    /**
     * Reads in the order writeToParcel writes: three strings, width then height, the path, then
     * one byte. Changing one side alone shifts every later field, for example giving width the
     * height's value.
     */
    protected Wallpaper(Parcel in) {
        id = in.readString();
        url_image = in.readString();
        url_thumb = in.readString();
        width = in.readInt();
        height = in.readInt();
        path_local_file = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        favorite = in.readByte() != 0;
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url_image);
        dest.writeString(url_thumb);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(path_local_file);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public String getUrl_thumb() {
        return url_thumb;
    }

    public void setUrl_thumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPath_local_file() {
        return path_local_file;
    }

    public void setPath_local_file(String path_local_file) {
        this.path_local_file = path_local_file;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
