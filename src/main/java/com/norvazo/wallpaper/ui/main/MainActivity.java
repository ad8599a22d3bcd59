/*
 * Main screen: a splash overlay scales up while a tabbed ViewPager, built from the presenter's
 * titles and icons, is set up, and hideSplash removes the overlay. With AppFlags.ADS_ENABLED an
 * AdManager loads ads, and two seconds later an exit banner and a gift ad are preloaded; without
 * it the storage permission is requested at once. A back press first pops fragments, then holds on
 * the gallery tab while it is not ready. After that it either shows an interstitial or the exit
 * dialog, or leaves, depending on a stored setting that the dialog's checkbox writes.
 */
package com.norvazo.wallpaper.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.common.NetworkUtils;
import com.norvazo.wallpaper.AppFlags;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.ui.base.BaseActivity;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ads.AdFactory;
import com.norvazo.wallpaper.ads.AdManager;
import com.norvazo.wallpaper.ads.BannerAdController;

import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter<MainView>> implements MainView {

    @BindView(R.id.fr_splash)
    FrameLayout frSplash;
    @BindView(R.id.tab_layout)
    TabLayout tabLayoutMain;
    @BindView(R.id.view_pager_main)
    ViewPager viewPagerMain;
    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;

    private MainPagerAdapter pagerAdapter;
    private AdManager adManager;
    private BannerAdController exitAdController;
    private AlertDialog exitDialog;

    @Override
    protected BasePresenter createPresenter() {
        return new MainPresenterImpl<>(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Binding must come before any use of frSplash and the other bound views below.
        ButterKnife.bind(this);

        frSplash.setVisibility(View.VISIBLE);

        setupViewPager();
        initAds();
        // Scales the overlay to 110% over 3 s; it stays visible until hideSplash runs.
        animateSplash();
    }

    private void animateSplash() {
        ViewCompat.animate(frSplash)
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(3000L)
                .start();
    }

    private void initAds() {
        if (AppFlags.ADS_ENABLED) {
            MobileAds.initialize(this, getString(R.string.admob_app_id));
            // The activity is passed as the ad listener, which works because MainView extends
            // AdManager.AdListener.
            adManager = new AdManager(getContext(), null, this);
            adManager.load();
            // The exit ad preload starts 2000 ms after the ad manager, and the gift interstitial
            // loads after that.
            new Handler().postDelayed(MainActivity.this::preloadExitAd, 2000);
        } else {
            // Without ads the permission is requested now; with ads the request happens only
            // through onPermissionRequest.
            requestStoragePermission();
        }
    }

    private void preloadExitAd() {
        // The load was posted at start; a screen finished since then shows no ad.
        if (isDestroyed()) return;
        // showExitDialog reads this controller; until this runs it is null, and the dialog then
        // gets no ad view.
        exitAdController = new BannerAdController();
        exitAdController.preloadAd(context, null);
        loadGiftAd();
    }

    /**
     * Registering a click handler makes the splash overlay clickable, so taps on it are consumed
     * instead of reaching the tabs below.
     */
    @OnClick(R.id.fr_splash)
    public void onFakeClick() {
        // do nothing
    }

    public void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), presenter.getTabTitles());
        viewPagerMain.setAdapter(pagerAdapter);
        // With six pages, a limit of 6 keeps every page alive, so switching tabs does not rebuild
        // fragments.
        viewPagerMain.setOffscreenPageLimit(6);
        viewPagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                pagerAdapter.dispatchPageVisible(position);
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
        // Creates one tab per adapter page; setupTabs needs these tabs to exist.
        tabLayoutMain.setupWithViewPager(viewPagerMain);

        setupTabs();
    }

    public void requestStoragePermission() {
        if (!NetworkUtils.hasPermission(context)) {
            NetworkUtils.requestPermission(context);
        }
    }

    private void setupTabs() {
        if (tabLayoutMain == null) {
            return;
        }

        final List<Integer> icons = presenter.getTabIcons();
        final List<String> titles = presenter.getTabTitles();

        // Loops over the icon list and reads titles at the same index, so the titles list must be
        // at least as long; the presenter supplies six of each.
        for (int index = 0; index < icons.size(); index++) {
            final TabLayout.Tab tab = tabLayoutMain.getTabAt(index);
            final ViewGroup root = (ViewGroup) tabLayoutMain.getChildAt(0);

            // The parameter of getChildAt is position of TAB.
            View tabChild = root.getChildAt(index);
            tabChild.requestLayout();

            final View tabView = LayoutInflater.from(this).inflate(R.layout.subview_custom_tab, null);
            final TextView tvTitle = tabView.findViewById(R.id.tv_title);
            final ImageView ivThumbnail = tabView.findViewById(R.id.iv_thumbnail);
            tvTitle.setText(titles.get(index));
            ivThumbnail.setImageResource(icons.get(index));

            // A tab missing at an index keeps its default view.
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }
    }

    @Override
    public void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_exit_app);

        final View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        final RelativeLayout llAdsContainerExit = dialogLayout.findViewById(R.id.ll_ads_container_exit);
        // A null view is passed when the exit ad has not been preloaded yet or ads are off.
        AdFactory.attachAd(llAdsContainerExit, exitAdController != null ? exitAdController.getAdView() : null);
        final CheckBox cbNeverShowAgain = dialogLayout.findViewById(R.id.cb_never_show_again);
        // Checking the box stores false for showExitDialog, so later back presses skip the exit
        // flow; unchecking it stores true again.
        cbNeverShowAgain.setOnCheckedChangeListener(MainActivity::onNeverShowChanged);
        builder.setView(dialogLayout);

        builder.setPositiveButton(R.string.lbl_yes, this::onExitConfirmed);
        builder.setNegativeButton(R.string.lbl_cancel, MainActivity::onExitCancelled);
        exitDialog = builder.create();
        exitDialog.show();
    }

    private static void onNeverShowChanged(CompoundButton compoundButton, boolean b) {
        DataManager.getInstance().getSettingsStore().setShowExitDialog(!b);
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        exitDialog.dismiss();
        finishDelayed();
    }

    private static void onExitCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    public void showAdOrExit() {
        // Show the ad when an ad manager exists, else show the exit dialog
        if (adManager != null) {
            adManager.showInterstitial();
        } else {
            showExitDialog();
        }
    }

    public void finishDelayed() {
        new Handler().postDelayed(this::finish, 150);
    }

    @Override
    public void hideSplash() {
        if (frSplash != null) {
            frSplash.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionRequest() {
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The ad manager resumes here and is paused in onStop, not onPause.
        if (adManager != null) {
            adManager.resume();
        }

        showBannerAd(frBannerBottom);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1003 is handled, and fragments are refreshed only when the permission
        // is now held.
        if (requestCode == 1003) {
            if (pagerAdapter != null && NetworkUtils.hasPermission(context)) {
                pagerAdapter.refreshFragments();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();

            if (pagerAdapter != null) {
                // The page under the popped fragment is reported visible again.
                pagerAdapter.dispatchPageVisible(viewPagerMain.getCurrentItem());
            }

            return;
        }

        /**
         * Stay on the gallery page while it is not ready yet.
         */
        if (viewPagerMain.getCurrentItem() == 4) {
            // Index 4 is the gallery entry in the presenter's tab order, so reordering the tab
            // lists means updating this check.
            if (pagerAdapter != null) {
                if (!pagerAdapter.isGalleryReady()) {
                    return;
                }
            }
        }

        /**
         * Customize feature to show confirm dialog before finish app.
         */
        if (DataManager.getInstance().getSettingsStore().isShowExitDialog()) {
            showAdOrExit();
        } else {
            super.onBackPressed();
        }
    }
}
