/*
 * Connects the wallpaper details fragment to its layout. The constructor looks up each required
 * view by id, stores it in the matching field of the fragment, and attaches a click listener to
 * ten of those views. Each listener passes the clicked view to the fragment's single onViewClicked
 * handler. The binder keeps its own reference to every clickable view so that unbind can detach
 * those listeners later. Unbind clears all fields on the fragment and may run only once; a second
 * call throws.
 */
package com.norvazo.wallpaper.ui.wallpaper.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.ui.custom.preview.PreviewWindow;
import com.wang.avi.AVLoadingIndicatorView;

public class WallpaperDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binder fills; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private WallpaperDetailsFragment target;

  /**
   * The ten View fields below hold the raw clickable views, so unbind can remove their listeners
   * after the fragment's typed fields are cleared.
   */
  private View cropWallpaperView;

  private View shareWallpaperView;

  private View setupHomeScreenView;

  private View setupLockScreenView;

  private View overlayActionsView;

  private View setupWallpaperView;

  private View saveWallpaperView;

  private View favoriteWallpaperView;

  private View moreView;

  private View backView;

  /**
   * Every lookup uses a required-view helper, which throws if the layout has no view with that id
   * or the view has the wrong type, so the layout and these ids must match.
   */
  public WallpaperDetailsFragment_ViewBinding(final WallpaperDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Views with no click handling are found and cast in one step and stored only on the fragment.
    target.indicatorFragmentWallpaper = Utils.findRequiredViewAsType(source, R.id.indicator_fragment_wallpaper, "field 'indicatorFragmentWallpaper'", AVLoadingIndicatorView.class);
    target.ivWallpaperDetailsThumb = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_details_thumb, "field 'ivWallpaperDetailsThumb'", PhotoView.class);
    target.ivWallpaperDetails = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_details, "field 'ivWallpaperDetails'", PhotoView.class);
    target.previewWindow = Utils.findRequiredViewAsType(source, R.id.preview_window, "field 'previewWindow'", PreviewWindow.class);
    target.contentDetail = Utils.findRequiredViewAsType(source, R.id.content_detail, "field 'contentDetail'", RelativeLayout.class);
    // Clickable views are found once, then cast for the fragment's typed field, and the same
    // untyped view is kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_crop_wallpaper, "field 'llCropWallpaper' and method 'onViewClicked'");
    target.llCropWallpaper = Utils.castView(view, R.id.ll_crop_wallpaper, "field 'llCropWallpaper'", LinearLayout.class);
    cropWallpaperView = view;
    // Debounced listener: a rapid second tap right after the first one is dropped, so one press
    // does not fire the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_wallpaper, "field 'llShareWallpaper' and method 'onViewClicked'");
    target.llShareWallpaper = Utils.castView(view, R.id.ll_share_wallpaper, "field 'llShareWallpaper'", LinearLayout.class);
    shareWallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This container and the other layout groups below are bound only for show or hide control,
    // with no click handling.
    target.llActionsMore = Utils.findRequiredViewAsType(source, R.id.ll_actions_more, "field 'llActionsMore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_setup_home_screen, "field 'llSetupHomeScreen' and method 'onViewClicked'");
    target.llSetupHomeScreen = Utils.castView(view, R.id.ll_setup_home_screen, "field 'llSetupHomeScreen'", LinearLayout.class);
    setupHomeScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setup_lock_screen, "field 'llSetupLockScreen' and method 'onViewClicked'");
    target.llSetupLockScreen = Utils.castView(view, R.id.ll_setup_lock_screen, "field 'llSetupLockScreen'", LinearLayout.class);
    setupLockScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llActionsSetupWallpaper = Utils.findRequiredViewAsType(source, R.id.ll_actions_setup_wallpaper, "field 'llActionsSetupWallpaper'", LinearLayout.class);
    // The overlay frame is clickable as well, so taps on it go to the same handler as the action
    // buttons.
    view = Utils.findRequiredView(source, R.id.fr_overlay_actions, "field 'frOverlayActions' and method 'onViewClicked'");
    target.frOverlayActions = Utils.castView(view, R.id.fr_overlay_actions, "field 'frOverlayActions'", FrameLayout.class);
    overlayActionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setup_wallpaper, "field 'llSetupWallpaper' and method 'onViewClicked'");
    target.llSetupWallpaper = Utils.castView(view, R.id.ll_setup_wallpaper, "field 'llSetupWallpaper'", LinearLayout.class);
    setupWallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_wallpaper, "field 'llSaveWallpaper' and method 'onViewClicked'");
    target.llSaveWallpaper = Utils.castView(view, R.id.ll_save_wallpaper, "field 'llSaveWallpaper'", LinearLayout.class);
    saveWallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_favorite_wallpaper, "field 'llFavoriteWallpaper' and method 'onViewClicked'");
    target.llFavoriteWallpaper = Utils.castView(view, R.id.ll_favorite_wallpaper, "field 'llFavoriteWallpaper'", LinearLayout.class);
    favoriteWallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDownloadWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_download_wallpaper, "field 'ivDownloadWallpaper'", AppCompatImageView.class);
    target.tvDownloadWallpaper = Utils.findRequiredViewAsType(source, R.id.tv_download_wallpaper, "field 'tvDownloadWallpaper'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llActions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'llActions'", LinearLayout.class);
    // The back icon is cast to AppCompatImageView, not LinearLayout, and still shares the common
    // click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Unbind must follow the constructor and run at most once; it releases view references so the
   * fragment does not keep a destroyed layout alive.
   */
  @Override
  public void unbind() {
    WallpaperDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so any later call to unbind hits the guard
    // above.
    this.target = null;

    target.indicatorFragmentWallpaper = null;
    target.ivWallpaperDetailsThumb = null;
    target.ivWallpaperDetails = null;
    target.previewWindow = null;
    target.contentDetail = null;
    target.llCropWallpaper = null;
    target.llShareWallpaper = null;
    target.llActionsMore = null;
    target.llSetupHomeScreen = null;
    target.llSetupLockScreen = null;
    target.llActionsSetupWallpaper = null;
    target.frOverlayActions = null;
    target.llSetupWallpaper = null;
    target.llSaveWallpaper = null;
    target.ivFavorite = null;
    target.llFavoriteWallpaper = null;
    target.ivDownloadWallpaper = null;
    target.tvDownloadWallpaper = null;
    target.llMore = null;
    target.llActions = null;
    target.ivBack = null;

    // Listeners are removed from the cached views; setting the fields to null alone would leave
    // each listener holding the fragment.
    cropWallpaperView.setOnClickListener(null);
    cropWallpaperView = null;
    shareWallpaperView.setOnClickListener(null);
    shareWallpaperView = null;
    setupHomeScreenView.setOnClickListener(null);
    setupHomeScreenView = null;
    setupLockScreenView.setOnClickListener(null);
    setupLockScreenView = null;
    overlayActionsView.setOnClickListener(null);
    overlayActionsView = null;
    setupWallpaperView.setOnClickListener(null);
    setupWallpaperView = null;
    saveWallpaperView.setOnClickListener(null);
    saveWallpaperView = null;
    favoriteWallpaperView.setOnClickListener(null);
    favoriteWallpaperView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
