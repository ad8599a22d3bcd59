/*
 * A placeholder view for empty results that inflates view_empty_data into itself and binds its
 * children with ButterKnife. When ads are enabled, it can load a rectangle ad into its ad
 * container. It has no presenter of its own. The bindings are made in the constructor, so loadAd
 * can run at any time after construction, and destroy releases them.
 */
package com.norvazo.wallpaper.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvazo.wallpaper.AppFlags;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.ads.AdHolder;
import com.norvazo.wallpaper.ads.BannerAdController;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.lifecycle.PresenterView;

public class EmptyDataView extends PresenterView {
    @BindView(R.id.tv_remove_ads)
    TextView tvRemoveAds;
    @BindView(R.id.fr_container_ads)
    FrameLayout frContainerAds;
    @BindView(R.id.ll_empty_ads)
    LinearLayout llEmptyAds;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    private Unbinder unbinder;

    public EmptyDataView(Context context) {
        super(context);
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty_data, this, false);
        addView(view);
        // Binding against the inflated root means every bound id must exist inside that layout.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void loadAd() {
        if (AppFlags.ADS_ENABLED) {
            // The rectangle controller is shared through AdHolder and created only on first
            // use.
            if (AdHolder.rectangleController == null) {
                AdHolder.rectangleController = new BannerAdController();
            }
            AdHolder.rectangleController.loadRectangle(getContext(), frContainerAds);
        }
    }

    @Override
    public void destroy() {
        // Unbinding throws if done twice, so destroy must run at most once per instance.
        unbinder.unbind();
        super.destroy();
    }

    @OnClick(R.id.tv_remove_ads)
    public void onViewClicked() {
    }
}
