/*
 * Wires SelectImageFragment to its layout. It looks up each bound view in the inflated root,
 * stores it in the fragment's field, and attaches click handlers that all call onViewClicked.
 * Views that take clicks are also kept here, so unbind can remove their listeners after it clears
 * the fragment's fields. The constructor and unbind form a pair: once unbind runs, target is null
 * and a second unbind throws.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvazo.wallpaper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SelectImageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SelectImageFragment target;

  /**
   * Clickable views are kept here so unbind can clear their listeners. fragmentContainerView has
   * no matching field in the fragment, only a click binding.
   */
  private View ivDoneView;
  private View tvTrendingView;
  private View tvGalleryView;
  private View tvFavoriteView;
  private View tvCategoryView;
  private View floatingRandomImagesView;
  private View fragmentContainerView;

  public SelectImageFragment_ViewBinding(final SelectImageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then checks the class. A layout
    // whose iv_done is some other type fails here, with the field named in the message.
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onViewClicked'");
    target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", AppCompatImageView.class);
    ivDoneView = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just passed
    // on, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and type-checked in one step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_trending, "field 'tvTrending' and method 'onViewClicked'");
    target.tvTrending = Utils.castView(view, R.id.tv_trending, "field 'tvTrending'", TextView.class);
    tvTrendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gallery, "field 'tvGallery' and method 'onViewClicked'");
    target.tvGallery = Utils.castView(view, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
    tvGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite' and method 'onViewClicked'");
    target.tvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    tvFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvCategoryList = Utils.findRequiredViewAsType(source, R.id.rv_category_list, "field 'rvCategoryList'", RecyclerView.class);
    target.llCategorySelect = Utils.findRequiredViewAsType(source, R.id.ll_category_select, "field 'llCategorySelect'", LinearLayout.class);
    target.rlWallpaperList = Utils.findRequiredViewAsType(source, R.id.rl_wallpaper_list, "field 'rlWallpaperList'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvWallpaper = Utils.findRequiredViewAsType(source, R.id.rv_wallpaper, "field 'rvWallpaper'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.floating_random_images, "field 'floatingRandomImages' and method 'onViewClicked'");
    target.floatingRandomImages = Utils.castView(view, R.id.floating_random_images, "field 'floatingRandomImages'", FloatingActionButton.class);
    floatingRandomImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frEmptyData = Utils.findRequiredViewAsType(source, R.id.fr_empty_data, "field 'frEmptyData'", FrameLayout.class);
    target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
    target.indicatorLoadMore = Utils.findRequiredViewAsType(source, R.id.indicator_load_more, "field 'indicatorLoadMore'", AVLoadingIndicatorView.class);
    // Looked up only to attach the click handler, and bound last. A layout without
    // fragment_container fails here after every other field has already been set.
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'onViewClicked'");
    fragmentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners are removed, so any fragment code that runs after unbind
    // sees null views.
    target.ivDone = null;
    target.toolbar = null;
    target.tvTrending = null;
    target.tvGallery = null;
    target.tvFavorite = null;
    target.tvCategory = null;
    target.rvCategoryList = null;
    target.llCategorySelect = null;
    target.rlWallpaperList = null;
    target.swipeRefreshLayout = null;
    target.rvWallpaper = null;
    target.floatingRandomImages = null;
    target.frEmptyData = null;
    target.indicatorLoading = null;
    target.indicatorLoadMore = null;

    // Each listener captures target, so detaching it drops the view's reference back to the
    // fragment.
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    tvTrendingView.setOnClickListener(null);
    tvTrendingView = null;
    tvGalleryView.setOnClickListener(null);
    tvGalleryView = null;
    tvFavoriteView.setOnClickListener(null);
    tvFavoriteView = null;
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    floatingRandomImagesView.setOnClickListener(null);
    floatingRandomImagesView = null;
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
  }
}
