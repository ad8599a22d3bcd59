/*
 * Binds the empty-data view's four child views into an EmptyDataView's fields and sends remove-ads
 * clicks to its onViewClicked. unbind clears the fields and detaches that listener, and it throws
 * if called again.
 */
package com.norvazo.wallpaper.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class EmptyDataView_ViewBinding implements Unbinder {
    private EmptyDataView target;

    /**
     * view2131296614 keeps the remove-ads view so unbind can remove its click listener.
     */
    private View view2131296614;

    public EmptyDataView_ViewBinding(final EmptyDataView target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method; the next line checks that this
        // same view is a TextView before storing it.
        view = Utils.findRequiredView(source, R.id.tv_remove_ads, "field 'tvRemoveAds' and method 'onViewClicked'");
        target.tvRemoveAds = Utils.castView(view, R.id.tv_remove_ads, "field 'tvRemoveAds'", TextView.class);
        view2131296614 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.frContainerAds = Utils.findRequiredViewAsType(source, R.id.fr_container_ads, "field 'frContainerAds'", FrameLayout.class);
        target.llEmptyAds = Utils.findRequiredViewAsType(source, R.id.ll_empty_ads, "field 'llEmptyAds'", LinearLayout.class);
        target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EmptyDataView target = this.target;
        // target is cleared first, so a second unbind throws rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRemoveAds = null;
        target.frContainerAds = null;
        target.llEmptyAds = null;
        target.llEmptyData = null;

        view2131296614.setOnClickListener(null);
        view2131296614 = null;
    }
}
