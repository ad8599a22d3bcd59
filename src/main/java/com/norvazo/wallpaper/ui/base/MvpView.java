/*
 * Empty marker type that bounds the view parameter of presenters.
 */
package com.norvazo.wallpaper.ui.base;

public interface MvpView {
}
