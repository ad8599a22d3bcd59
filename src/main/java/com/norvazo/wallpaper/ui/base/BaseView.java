/*
 * View contract giving presenters a context and a loading indicator to toggle.
 */
package com.norvazo.wallpaper.ui.base;

import android.content.Context;

public interface BaseView extends MvpView {

    public Context getContext();

    void showLoading();

    void hideLoading();
}
