/*
 * Holds the view between attachView and detach, plus a disposable set for subscriptions made while
 * attached. Subclasses check isViewAttached before touching the view; showLoading and hideLoading
 * already do, so they are silent once detached.
 */
package com.norvazo.wallpaper.ui.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V view;
    protected Context context;
    /**
     * Null until attachView; each attach replaces it with a fresh set.
     */
    protected CompositeDisposable disposables;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void detach() {
        this.view = null;
        if (disposables != null) {
            // clear disposes the current subscriptions but leaves the set usable, unlike dispose.
            disposables.clear();
        }
    }

    protected boolean isViewAttached() {
        return view != null;
    }

    protected void showLoading() {
        // The attached view must also implement BaseView, or this cast throws.
        if (isViewAttached()) {
            ((BaseView) view).showLoading();
        }
    }

    protected void hideLoading() {
        if (isViewAttached()) {
            ((BaseView) view).hideLoading();
        }
    }

    public V getView() {
        return view;
    }
}
