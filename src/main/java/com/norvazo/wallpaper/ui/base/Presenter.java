package com.norvazo.wallpaper.ui.base;

/**
 * Minimal presenter contract: detach() drops the view reference.
 */
public interface Presenter<V extends MvpView> {

    /**
     * Releases the attached view.
     */
    void detach();
}
