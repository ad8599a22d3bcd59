/*
 * Connects AutoChangeWallpaperFragment to its inflated layout for ButterKnife. The constructor
 * finds each view by id, stores it in the fragment's fields and attaches listeners that call the
 * fragment's annotated handlers; unbind undoes all of it. Click listeners call onViewClicked or
 * onWarningIconClicked, and the two switches use checked-change listeners, which also fire when
 * the fragment sets them from code. Each view that gets a listener is also kept in a field here so
 * unbind can detach it. ButterKnife.bind builds this object, and the fragment's onDestroyView
 * calls unbind.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class AutoChangeWallpaperFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as released.
   */
  private AutoChangeWallpaperFragment target;

  /**
   * Listener-holding views are kept here as well as in the fragment, since unbind nulls the
   * fragment fields before detaching listeners, and fragmentContainerView has no fragment field at
   * all.
   */
  private View switchOnOffView;
  private View llOnOffView;
  private View llFrequencyView;
  private View switchRandomView;
  private View llRandomView;
  private View ivClearView;
  private View ivMinusView;
  private View ivAddView;
  private View ivRefreshView;
  private View ivWarningView;
  private View fragmentContainerView;

  public AutoChangeWallpaperFragment_ViewBinding(AutoChangeWallpaperFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw IllegalStateException naming the field if
    // the id is missing from the layout, and castView throws if the view has the wrong type. The
    // description strings appear only in those messages.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.switch_on_off_auto_change, "field 'switchOnOffAutoChange' and method 'onOnOffAutoChangeSelected'");
    target.switchOnOffAutoChange = Utils.castView(view, R.id.switch_on_off_auto_change, "field 'switchOnOffAutoChange'", SwitchCompat.class);
    switchOnOffView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onOnOffAutoChangeSelected(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_on_off_auto_change, "field 'llOnOffAutoChange' and method 'onViewClicked'");
    target.llOnOffAutoChange = Utils.castView(view, R.id.ll_on_off_auto_change, "field 'llOnOffAutoChange'", LinearLayout.class);
    llOnOffView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without handlers are only looked up and cast.
    target.tvFrequencyOfChange = Utils.findRequiredViewAsType(source, R.id.tv_frequency_of_change, "field 'tvFrequencyOfChange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_frequency_of_change, "field 'llFrequencyOfChange' and method 'onViewClicked'");
    target.llFrequencyOfChange = Utils.castView(view, R.id.ll_frequency_of_change, "field 'llFrequencyOfChange'", LinearLayout.class);
    llFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_random_wallpaper, "field 'switchRandomWallpaper' and method 'onRandomImagesSelected'");
    target.switchRandomWallpaper = Utils.castView(view, R.id.switch_random_wallpaper, "field 'switchRandomWallpaper'", SwitchCompat.class);
    switchRandomView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRandomImagesSelected(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_random_wallpaper, "field 'llRandomWallpaper' and method 'onViewClicked'");
    target.llRandomWallpaper = Utils.castView(view, R.id.ll_random_wallpaper, "field 'llRandomWallpaper'", LinearLayout.class);
    llRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAutoChangeMode = Utils.findRequiredViewAsType(source, R.id.tv_auto_change_mode, "field 'tvAutoChangeMode'", TextView.class);
    target.tvAutoChangeImageCount = Utils.findRequiredViewAsType(source, R.id.tv_auto_change_image_count, "field 'tvAutoChangeImageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_wallpaper, "field 'ivClearWallpaper' and method 'onViewClicked'");
    target.ivClearWallpaper = Utils.castView(view, R.id.iv_clear_wallpaper, "field 'ivClearWallpaper'", AppCompatImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus_wallpaper, "field 'ivMinusWallpaper' and method 'onViewClicked'");
    target.ivMinusWallpaper = Utils.castView(view, R.id.iv_minus_wallpaper, "field 'ivMinusWallpaper'", AppCompatImageView.class);
    ivMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_wallpaper, "field 'ivAddWallpaper' and method 'onViewClicked'");
    target.ivAddWallpaper = Utils.castView(view, R.id.iv_add_wallpaper, "field 'ivAddWallpaper'", AppCompatImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The RecyclerView gets no listener; the fragment attaches its layout manager and adapter in
    // onViewCreated.
    target.rvWallpapers = Utils.findRequiredViewAsType(source, R.id.rv_wallpapers, "field 'rvWallpapers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh_random_wallpaper, "field 'ivRefreshRandomWallpaper' and method 'onViewClicked'");
    target.ivRefreshRandomWallpaper = Utils.castView(view, R.id.iv_refresh_random_wallpaper, "field 'ivRefreshRandomWallpaper'", AppCompatImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only this icon goes to onWarningIconClicked, which takes no View argument.
    view = Utils.findRequiredView(source, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager' and method 'onWarningIconClicked'");
    target.ivWarningAutoStartManager = Utils.castView(view, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager'", AppCompatImageView.class);
    ivWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWarningIconClicked();
      }
    });
    // Bound for its click handler only; the fragment has no field for it.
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
    AutoChangeWallpaperFragment target = this.target;
    // A second unbind fails fast instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the rest of the work, so the guard above holds even if a later step
    // throws.
    this.target = null;

    // Nulls every field set in the constructor so the fragment holds no views after its view is
    // destroyed.
    target.toolbar = null;
    target.switchOnOffAutoChange = null;
    target.llOnOffAutoChange = null;
    target.tvFrequencyOfChange = null;
    target.llFrequencyOfChange = null;
    target.switchRandomWallpaper = null;
    target.llRandomWallpaper = null;
    target.tvAutoChangeMode = null;
    target.tvAutoChangeImageCount = null;
    target.ivClearWallpaper = null;
    target.ivMinusWallpaper = null;
    target.ivAddWallpaper = null;
    target.rvWallpapers = null;
    target.ivRefreshRandomWallpaper = null;
    target.ivWarningAutoStartManager = null;

    ((CompoundButton) switchOnOffView).setOnCheckedChangeListener(null);
    switchOnOffView = null;
    // Listeners are removed so these views no longer call into the fragment. The switch listeners
    // above are cleared through a CompoundButton cast because those fields are typed View.
    llOnOffView.setOnClickListener(null);
    llOnOffView = null;
    llFrequencyView.setOnClickListener(null);
    llFrequencyView = null;
    ((CompoundButton) switchRandomView).setOnCheckedChangeListener(null);
    switchRandomView = null;
    llRandomView.setOnClickListener(null);
    llRandomView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivMinusView.setOnClickListener(null);
    ivMinusView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    ivWarningView.setOnClickListener(null);
    ivWarningView = null;
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
  }
}
