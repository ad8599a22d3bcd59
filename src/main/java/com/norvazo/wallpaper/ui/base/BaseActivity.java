/*
 * Base activity for screens driven by a presenter: onCreate builds the presenter through
 * createPresenter and attaches this activity as its view, and onDestroy detaches it again.
 * Lifecycle callbacks from onStart to onDestroy are forwarded to listeners registered with
 * addLifecycleListener, after the platform call except in onDestroy, where dialogs are closed and
 * the presenter detached before super runs. The activity owns one loading dialog and one OK
 * dialog, and fragments hosted here borrow them. Banner and gift ads go through controllers kept
 * in static AdHolder fields, so all activities built on this class share the same instances.
 */
package com.norvazo.wallpaper.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.CollectionUtils;
import com.common.DebugLog;
import com.norvazo.wallpaper.AppFlags;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.helper.utils.LocaleContextWrapper;
import com.norvazo.wallpaper.ui.lifecycle.LifecycleDispatcher;
import com.norvazo.wallpaper.ui.lifecycle.LifecycleEvent;
import com.norvazo.wallpaper.ui.lifecycle.PresenterView;
import com.norvazo.wallpaper.utils.WallpaperStorage;
import com.norvazo.wallpaper.ads.AdHolder;
import com.norvazo.wallpaper.ads.BannerAdController;
import com.norvazo.wallpaper.ads.GiftAdController;

public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements BaseView {

    /**
     * OK dialog built in onCreate; dismissDialog closes it and onDestroy drops the reference.
     */
    private MaterialDialog dialog;
    /**
     * Current loading dialog; showLoading replaces it, so at most one is tracked at a time.
     */
    private MaterialDialog loadingDialog;

    protected Context context;
    protected P presenter;
    /**
     * Created on the first addLifecycleListener call; while it is null, lifecycle events are
     * simply not forwarded.
     */
    private LifecycleDispatcher lifecycleDispatcher;

    /**
     * May return null or throw; in both cases the presenter field stays null, so subclasses must
     * null-check it.
     */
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleContextWrapper.wrapWithSavedLanguage(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before the activity attaches to it, so resources looked up
        // through this activity go through the locale wrapper.
        super.attachBaseContext(LocaleContextWrapper.wrapWithSavedLanguage(base));
    }

    // hide keyboard when touching outside of the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Only the initial press is checked; moves and releases pass straight through.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    // Raw screen coordinates are tested against the field's global visible
                    // rectangle; a tap inside the field keeps focus and the keyboard.
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            // The event is still dispatched after the keyboard is hidden, so the touched view
            // receives it as normal.
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when dispatch threw; false reports the event as not consumed.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideTransition();
        initDialog();
        // Runs before context is assigned below, so the context field is still null while
        // createPresenter runs.
        initPresenter();

        context = this;
    }

    private void initDialog() {
        dialog = WallpaperStorage.createOkDialog(this);
    }

    /**
     * A listener is notified only of events dispatched after it registers; earlier events are not
     * replayed.
     */
    public void addLifecycleListener(PresenterView listener) {
        if (lifecycleDispatcher == null) {
            lifecycleDispatcher = new LifecycleDispatcher();
        }

        lifecycleDispatcher.register(listener);
    }

    /**
     * Does nothing when ads are disabled; the shared controller is created once and loads into the
     * given container with the application context rather than the activity.
     */
    protected void showBannerAd(ViewGroup bannerContainer) {
        if (AppFlags.ADS_ENABLED) {
            if (AdHolder.bannerController == null) {
                AdHolder.bannerController = new BannerAdController();
            }

            AdHolder.bannerController.loadBanner(getApplicationContext(), bannerContainer);
        }
    }

    public void loadGiftAd() {
        if (AppFlags.ADS_ENABLED) {
            if (AdHolder.giftController == null) {
                AdHolder.giftController = new GiftAdController();
            }

            // Uses the context field, which is set at the end of onCreate; called before that, it
            // passes null.
            AdHolder.giftController.bindGiftButton(context, null);
        }
    }

    /**
     * No-op until loadGiftAd has created the shared controller.
     */
    public void showGiftAd() {
        if (AdHolder.giftController != null) {
            AdHolder.giftController.showGiftAd();
        }
    }

    @Override
    public void showLoading() {
        // Any loading dialog still showing is closed first, so repeated calls do not stack
        // dialogs.
        hideLoading();

        try {
            // Indeterminate progress dialog; any failure to build or show it is logged and the
            // call returns normally.
            loadingDialog = new MaterialDialog.Builder(this).content(R.string.lbl_please_wait).progress(true, 0).show();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchLifecycle(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycle(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CollectionUtils.setEnabled(this, false);
        dispatchLifecycle(LifecycleEvent.ON_STOP);
    }


    @Override
    protected void onDestroy() {
        // Dialogs are closed before the activity is torn down, and both references are cleared
        // afterwards.
        hideLoading();
        dismissDialog();
        dialog = null;
        loadingDialog = null;

        dispatchLifecycle(LifecycleEvent.ON_DESTROY);

        // Detaching clears the presenter's view and its disposables, after listeners have received
        // ON_DESTROY.
        if (presenter != null) {
            presenter.detach();
        }

        super.onDestroy();
    }

    private void dispatchLifecycle(LifecycleEvent event) {
        if (lifecycleDispatcher != null) {
            lifecycleDispatcher.dispatch(event);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void overrideTransition() {
        // Below API 21 the custom animation is skipped and the platform default is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Called from onCreate, so it applies to this activity's opening: slide in from the right
        // while the previous screen fades out.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself to satisfy BaseView.
        return this;
    }
}
