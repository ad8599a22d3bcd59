/*
 * Holds one wallpaper picked for automatic changing, as a mutable record with the same image
 * fields as a favorite plus the randomMode flag. The empty constructor with setters fills a row
 * field by field. The full constructor takes every value at once, in field order.
 */
package com.norvazo.wallpaper.data.models;

/**
 * Entity of table "WALLPAPER_AUTO_CHANGE"; the column order is the one WallpaperAutoChangeDao reads
 * and binds. Random-mode rows and manual rows share the table.
 */
public class WallpaperAutoChange {

    /**
     * A boxed Long, so unlike the other numbers it can be null.
     */
    private Long id;
    private String wallpaper_id;
    private String url_image;
    private String url_thumb;
    private String local_path;
    private int height;
    private int width;
    /**
     * Read back through getRandomMode, not an is-prefixed getter.
     */
    private boolean randomMode;
    private long created;

    public WallpaperAutoChange() {
    }

    /**
     * Takes local_path before the size and height before width, unlike Favorite's constructor,
     * which puts the size first; all three size fields are ints, so a misordered call compiles and
     * swaps values silently.
     */
    public WallpaperAutoChange(Long id, String wallpaper_id, String url_image, String url_thumb, String local_path,
                               int height, int width, boolean randomMode, long created) {
        this.id = id;
        this.wallpaper_id = wallpaper_id;
        this.url_image = url_image;
        this.url_thumb = url_thumb;
        this.local_path = local_path;
        this.height = height;
        this.width = width;
        this.randomMode = randomMode;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWallpaper_id() {
        return wallpaper_id;
    }

    public void setWallpaper_id(String wallpaper_id) {
        this.wallpaper_id = wallpaper_id;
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

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean getRandomMode() {
        return randomMode;
    }

    public void setRandomMode(boolean randomMode) {
        this.randomMode = randomMode;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
