/*
 * Kinds of change posted on EventBus, such as favorite or auto-change list updates.
 */
package com.norvazo.wallpaper.data.event;

public enum AppEvent {
    FAVOURITE_LIST_CHANGED, WALLPAPER_DOWNLOADED, WALLPAPER_CROPPED, CLEAR_DOWNLOAD, WALLPAPER_AUTO_CHANGE_LIST_CHANGED,
    AUTO_CHANGE_WALLPAPER_ENABLE, AUTO_CHANGE_FREQUENCY_CHANGED, AUTO_CHANGE_RANDOM_STATE_CHANGED
}
