/*
 * Fragment counterpart of the base activity: onCreate creates and attaches the presenter, and
 * onDestroy detaches it. Loading and dialog calls are forwarded to the host, but only when the
 * host is a BaseActivity, so a fragment in another activity shows nothing.
 */
package com.norvazo.wallpaper.ui.base;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.common.DebugLog;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements BaseView {

    protected Context context;
    protected P presenter;
    /**
     * Set in onAttach, which runs before onCreate; stays null for hosts of other types.
     */
    private BaseActivity activity;

    protected abstract BasePresenter createPresenter();

    private void initPresenter() {
        try {
            BasePresenter basePresenter = createPresenter();
            if (basePresenter != null) {
                //noinspection unchecked
                basePresenter.attachView(this);
                this.presenter = (P) basePresenter;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        initPresenter();
        // Assigned after initPresenter, so it is still null while createPresenter runs.
        context = getContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public void showLoading() {
        if (activity != null) activity.showLoading();
    }

    @Override
    public void hideLoading() {
        if (activity != null) activity.hideLoading();
    }

    @Override
    public void onDestroy() {
        // Closes the host's shared dialogs, which affects anything else showing them too.
        if (activity != null) activity.dismissDialog();
        if (activity != null) activity.hideLoading();

        if (presenter != null) {
            presenter.detach();
        }

        super.onDestroy();
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onReady() {

    }
}
