/*
 * Holds one favorited wallpaper as a plain mutable record: the wallpaper's id, full and thumbnail
 * image URLs, pixel size, a local file path and a creation value. A row can be filled field by
 * field through the empty constructor and setters, or all at once through the full constructor,
 * which takes its values in field order.
 */
package com.norvazo.wallpaper.data.models;

/**
 * Entity of table "FAVORITE"; the column order is the one FavoriteDao reads and binds.
 */
public class Favorite {

    /**
     * A boxed Long, so unlike the other numeric fields it can be null.
     */
    private Long id;
    private String wallpaper_id;
    private String url_image;
    private String url_thumb;
    private int height;
    private int width;
    private String local_path;
    private long created;

    public Favorite() {
    }

    /**
     * Height comes before width here, while Wallpaper declares width first; since both are ints,
     * swapping them compiles and silently turns the image's size around.
     */
    public Favorite(Long id, String wallpaper_id, String url_image, String url_thumb, int height, int width,
                    String local_path, long created) {
        this.id = id;
        this.wallpaper_id = wallpaper_id;
        this.url_image = url_image;
        this.url_thumb = url_thumb;
        this.height = height;
        this.width = width;
        this.local_path = local_path;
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

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
