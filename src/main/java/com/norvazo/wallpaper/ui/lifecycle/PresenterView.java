package com.norvazo.wallpaper.ui.lifecycle;

import android.content.Context;
import android.widget.FrameLayout;

import com.common.DebugLog;
import com.norvazo.wallpaper.ui.base.BaseActivity;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.base.Presenter;

/**
 * A FrameLayout that keeps a reference to a Presenter and registers with its hosting
 * BaseActivity, which forwards lifecycle events to it.
 *
 * @param <P> An implementation of a Presenter that is used as the controller for this View.
 */
public abstract class PresenterView<P extends Presenter> extends FrameLayout implements LifecycleView {

    private BaseActivity activity;
    protected P presenter;

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public PresenterView(Context context) {
        super(context);
        attachActivity(context);
    }

    /**
     * Only a context that is itself a BaseActivity registers for events. Any other context leaves
     * activity null, which turns the loading and dialog calls into no-ops.
     */
    private void attachActivity(Context context) {
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            activity.addLifecycleListener(this);
        }
        // This runs from the constructor, so a subclass's createPresenter executes before that
        // subclass's own field initializers.
        initPresenter();
    }

    @Override
    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    private void initPresenter() {
        try {
            BasePresenter basePresenter = createPresenter();
            if (basePresenter != null) {
                basePresenter.attachView(this);
                // The cast is unchecked, so a presenter of a mismatched type is not detected here.
                presenter = (P) basePresenter;
            }
        } catch (Exception e) {
            // A failure in createPresenter or attachView is only logged, and presenter then stays
            // null.
            DebugLog.log(e);
        }
    }


    /**
     * The dispatcher calls this for ON_DESTROY.
     */
    public void destroy() {
        if (activity != null) {
            activity.dismissDialog();
        }
        if (activity != null) {
            activity.hideLoading();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Creates the presenter for this view. It is called once from the constructor; the returned
     * presenter is attached to this view.
     *
     * @return the created presenter, or null if this view has none.
     */
    protected abstract BasePresenter createPresenter();

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
