/*
 * Shows the detailed settings screen. After the layout is bound, it asks the presenter to load
 * settings, and the presenter sends display text back through the SettingDetailView show methods
 * into the bound TextViews. Taps on setting rows open a choice or confirmation dialog, call the
 * presenter directly, or stack the auto-change wallpaper screen over the activity's main
 * container. A single shared field tracks the open dialog, and each dialog's positive button
 * forwards to one presenter call. Views are bound in onCreateView and released in onDestroyView,
 * so view updates only work between those two calls.
 */
package com.norvazo.wallpaper.ui.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FragmentUtils;
import com.common.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.ui.auto_wallpaper.AutoChangeWallpaperFragment;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.utils.AppConstants;

public class SettingDetailFragment extends BaseFragment<SettingDetailPresenter> implements SettingDetailView {
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_default_language)
    TextView tvDefaultLanguage;
    @BindView(R.id.tv_auto_change_wallpaper_status)
    TextView tvAutoChangeWallpaperStatus;
    @BindView(R.id.tv_cache_used)
    TextView tvCacheUsed;
    @BindView(R.id.tv_download_items)
    TextView tvDownloadItems;
    @BindView(R.id.tv_favorite_items)
    TextView tvFavoriteItems;
    private Unbinder unbinder;

    /**
     * The one dialog slot shared by all four show methods. Each method checks isShowing first, so
     * a tap while any dialog is open is ignored instead of opening a second dialog on top.
     */
    private MaterialDialog dialog;

    public static SettingDetailFragment newInstance() {
        Bundle args = new Bundle();
        SettingDetailFragment detailFragment = new SettingDetailFragment();
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SettingsPresenter<>(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_setting_details, container, false);

        // Binding must come before the toolbar is used below, because this call is what fills the
        // toolbar field. The returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the TextViews, so the show callbacks the presenter
        // makes in response can write into them.
        presenter.loadSettings();
    }

    /**
     * Each show method writes to a field that ButterKnife fills. After onDestroyView unbinds,
     * these fields are null, so these methods must not be called once the view is destroyed.
     */
    @Override
    public void showCacheSize(String cacheSize) {
        tvCacheSize.setText(cacheSize);
    }

    @Override
    public void showCacheUsed(String cacheUsed) {
        tvCacheUsed.setText(cacheUsed);
    }

    @Override
    public void showDefaultLanguage(String defaultLanguage) {
        tvDefaultLanguage.setText(defaultLanguage);
    }

    @Override
    public void showDownloadItems(String downloadItems) {
        tvDownloadItems.setText(downloadItems);
    }

    @Override
    public void showFavoriteItems(String favoriteItems) {
        tvFavoriteItems.setText(favoriteItems);
    }

    @Override
    public void showAutoChangeWallpaperStatus(String status) {
        tvAutoChangeWallpaperStatus.setText(status);
    }

    /**
     * Every listed id is routed here. fragment_container falls to the default branch and does
     * nothing, but because it has a click listener it is clickable, so taps on it are consumed
     * rather than reaching views beneath it.
     */
    @OnClick({R.id.ll_auto_change_wallpaper, R.id.ll_cache_size_setting, R.id.ll_setting_language, R.id.ll_clear_cache,
            R.id.ll_clear_download, R.id.ll_clear_favorite, R.id.fragment_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cache_size_setting:
                showCacheSizeDialog();
                break;
            case R.id.ll_setting_language:
                // Changing the language needs no confirmation dialog and goes straight to the
                // presenter.
                presenter.changeLanguage();
                break;
            case R.id.ll_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.ll_clear_download:
                showClearDownloadDialog();
                break;
            case R.id.ll_clear_favorite:
                showClearFavoriteDialog();
                break;
            case R.id.ll_auto_change_wallpaper:
                // Adds the auto-change screen on top of this one in the activity's main container
                // rather than replacing it. Fade animations are used, and the true flag puts the
                // transaction on the back stack, so back returns here.
                FragmentUtils.add(getActivity().getSupportFragmentManager(), AutoChangeWallpaperFragment.newInstance(), R.id.fr_fragment_container_main, true, R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // Accepts any choice; the selected index is read when the positive button is pressed.
    private static boolean acceptItemSelection(MaterialDialog materialDialog, View view, int index, CharSequence text) {
        return true;
    }

    private void showCacheSizeDialog() {
        // Guard against stacking dialogs: if any of the four dialogs is still on screen, this tap
        // is ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Preselects the presenter's current option index. Because acceptItemSelection returns
        // true, each tap moves the radio selection, and alwaysCallSingleChoiceCallback fires that
        // callback on every tap instead of only on the positive button. Cancel only dismisses the
        // dialog.
        dialog = new MaterialDialog.Builder(context)
                .content(R.string.lbl_maximum_cache_size)
                .items(AppConstants.CACHE_SIZES)
                .itemsCallbackSingleChoice(presenter.getCacheSizeOptionIndex(), SettingDetailFragment::acceptItemSelection)
                .alwaysCallSingleChoiceCallback()
                .negativeText(R.string.lbl_cancel)
                .positiveText(R.string.lbl_ok)
                .onPositive(this::onCacheSizeSelected)
                .build();
        dialog.show();
    }

    /**
     * The selected index is a position in AppConstants.CACHE_SIZES as listed in the dialog; for
     * example, picking the third entry passes 2. The message is shown right after handing the
     * index to the presenter.
     */
    private void onCacheSizeSelected(MaterialDialog materialDialog, DialogAction action) {
        presenter.setCacheMaximumSize(materialDialog.getSelectedIndex());
        CollectionUtils.showMessage(context, R.string.msg_change_cache_maximum_description);
    }

    /**
     * Same guard and button layout as the cache size dialog, but with no item list. Only the
     * positive Clear button reaches the presenter.
     */
    private void showClearCacheDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_confirm_clear_cache)
                .alwaysCallSingleChoiceCallback()
                .negativeText(R.string.lbl_cancel)
                .positiveText(R.string.action_clear)
                .onPositive(this::onClearCacheConfirmed)
                .build();
        dialog.show();
    }

    /**
     * Runs only for the positive button. Cancel or dismissing the dialog leaves the cache
     * untouched.
     */
    private void onClearCacheConfirmed(MaterialDialog materialDialog, DialogAction action) {
        presenter.clearCache();
    }

    /**
     * Confirmation before clearing downloads. The shared guard keeps it from opening over another
     * dialog.
     */
    private void showClearDownloadDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_confirm_clear_download)
                .alwaysCallSingleChoiceCallback()
                .negativeText(R.string.lbl_cancel)
                .positiveText(R.string.action_clear)
                .onPositive(this::onClearDownloadConfirmed)
                .build();
        dialog.show();
    }

    private void onClearDownloadConfirmed(MaterialDialog materialDialog, DialogAction action) {
        presenter.clearDownloads();
    }

    /**
     * Confirmation before clearing favorites, with the same guard and the same positive-only path
     * to the presenter.
     */
    private void showClearFavoriteDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_confirm_clear_favorite)
                .alwaysCallSingleChoiceCallback()
                .negativeText(R.string.lbl_cancel)
                .positiveText(R.string.action_clear)
                .onPositive(this::onClearFavoriteConfirmed)
                .build();
        dialog.show();
    }

    private void onClearFavoriteConfirmed(MaterialDialog materialDialog, DialogAction action) {
        presenter.clearFavorites();
    }
}
