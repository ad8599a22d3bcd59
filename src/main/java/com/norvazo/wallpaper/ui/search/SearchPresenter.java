/*
 * Calls a search view makes on its presenter: query, retry, next page.
 */
package com.norvazo.wallpaper.ui.search;

import com.norvazo.wallpaper.ui.base.Presenter;

public interface SearchPresenter<V extends SearchMvpView> extends Presenter<V> {

    void search(String query);

    void reload();

    void loadMore();
}
