package com.norvazo.wallpaper.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.common.DebugLog;
import com.norvazo.wallpaper.data.models.wallpager.Wallpapers;
import com.norvazo.wallpaper.data.remote.category.CategoryListener;
import com.norvazo.wallpaper.data.remote.category.CategoryLoader;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Searches wallpapers by text one page at a time. Results and failures come back through the
 * CategoryListener callbacks.
 */
public class SearchPresenterImpl<V extends SearchMvpView> extends BasePresenter<V>
        implements CategoryListener, SearchPresenter<V> {
    private final CategoryLoader searchRepository;
    private String searchQuery = "";
    /**
     * Pages start at 1 and are sent to the loader as text, e.g. "2".
     */
    private int currentPage = 1;
    private PublishSubject<String> searchSubject;

    SearchPresenterImpl(Context context) {
        super(context);
        this.searchRepository = new CategoryLoader(this);
        // Subscribed in the constructor, so search() always has a subject to push to.
        subscribeToSearch();
    }

    @SuppressLint("CheckResult")
    private void subscribeToSearch() {
        this.searchSubject = PublishSubject.create();
        // Typed queries are debounced by 400 ms before a search starts
        this.searchSubject.debounce(400L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onSearchTextChanged(s));
    }

    private void onSearchTextChanged(String s) throws Exception {
        // Null or empty text that comes out of the debounce starts no search. Text equal to the
        // last started query is ignored and keeps the current page; it still went through the
        // debounce, so it replaced any other text typed and deleted in the meantime.
        if (s != null && !s.isEmpty() && !TextUtils.equals(searchQuery, s)) {
            // A new query restarts paging at page 1.
            currentPage = 1;
            startSearch(s);
        }
    }

    @Override
    public void search(String query) {
        searchSubject.onNext(query.trim());
    }

    @Override
    public void reload() {
        startSearch(searchQuery);
    }

    private void startSearch(String query) {
        showLoading();
        DebugLog.log("startSearch: " + query);
        // Stored before loading so deliverWallpapers() can drop results for older queries.
        this.searchQuery = query;
        // When the view is attached, an empty query shows an empty list instead of loading.
        if (query.isEmpty() && isViewAttached()) {
            getView().showWallpapers(new ArrayList<>());
        } else {
            searchRepository.loadWallpapers(context, query, String.valueOf(currentPage));
        }
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request. deliverError() steps it back, so a failed page
        // 3 leaves it at 2.
        currentPage++;
        searchRepository.loadWallpapers(context, searchQuery, String.valueOf(currentPage));
    }

    @Override
    public void deliverWallpapers(String text, Wallpapers wallpapers) {
        // Results whose text differs from the current query are stale and are dropped.
        if (isViewAttached() && TextUtils.equals(text, this.searchQuery)) {
            getView().showWallpapers(wallpapers.getListWallpaper());
        }
    }

    @Override
    public void deliverError(String text) {
        if (isViewAttached()) {
            getView().showError();
        }
        // Never goes below page 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }
}
