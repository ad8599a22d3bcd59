/*
 * Connects SettingsFragment to its layout. It fills the two TextView fields and attaches a
 * debouncing click listener to five views, each forwarding to onViewClicked. The credit TextView
 * is both a field and a click target, so it is looked up once and then cast. unbind clears the
 * fields and listeners and throws if called a second time.
 */
package com.norvazo.wallpaper.ui.main.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it so a repeated call can be detected.
     */
    private SettingsFragment target;

    private View viewSettings;
    private View viewFeedback;
    private View viewShare;
    private View viewRateUs;
    private View viewPoweredByAbyss;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
        // One lookup serves both the field and the click. castView then checks the type and fails
        // with a message naming the field.
        view = Utils.findRequiredView(source, R.id.tv_powered_by_abyss, "field 'tvPoweredByAbyss' and method 'onViewClicked'");
        target.tvPoweredByAbyss = Utils.castView(view, R.id.tv_powered_by_abyss, "field 'tvPoweredByAbyss'", TextView.class);
        viewPoweredByAbyss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settings, "method 'onViewClicked'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rate_us, "method 'onViewClicked'");
        viewRateUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and then the listeners releases the references in both directions
        // between the fragment and its old views.
        target.tvVersionName = null;
        target.tvPoweredByAbyss = null;

        viewPoweredByAbyss.setOnClickListener(null);
        viewPoweredByAbyss = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewRateUs.setOnClickListener(null);
        viewRateUs = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
    }
}
