/*
 * Marker type for any listener that WallpaperCallback can deliver results to.
 */
package com.norvazo.wallpaper.data.api;

public interface RequestTarget {

}
