/*
 * Wires MainActivity's four bound fields to their views by id and sends clicks on the splash frame
 * to onFakeClick. The fr_splash view is looked up once and used both for the field and as the
 * click source. That view is kept so unbind can remove its listener. unbind clears every field and
 * may run only once.
 */
package com.norvazo.wallpaper.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norvazo.wallpaper.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  private View splashClickView;

  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.tabLayoutMain = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayoutMain'", TabLayout.class);
    activity.viewPagerMain = Utils.findRequiredViewAsType(source, R.id.view_pager_main, "field 'viewPagerMain'", ViewPager.class);
    activity.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash' and method 'onFakeClick'");
    activity.frSplash = Utils.castView(view, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
    splashClickView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous one has
    // been handled.
    splashClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onFakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity activity = this.activity;
    // A second call throws because the activity reference is already null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tabLayoutMain = null;
    activity.viewPagerMain = null;
    activity.frBannerBottom = null;
    activity.frSplash = null;

    splashClickView.setOnClickListener(null);
    splashClickView = null;
  }
}
