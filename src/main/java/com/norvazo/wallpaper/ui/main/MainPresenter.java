/*
 * Supplies the tab titles and icons that the main screen builds its tabs from.
 */
package com.norvazo.wallpaper.ui.main;

import com.norvazo.wallpaper.ui.base.Presenter;

import java.util.List;

public interface MainPresenter<V extends MainView> extends Presenter<V> {

    List<String> getTabTitles();
    List<Integer> getTabIcons();
}
