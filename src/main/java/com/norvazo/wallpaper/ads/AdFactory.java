/*
 * Builds Google Mobile Ads banners, medium rectangles and interstitials, each set up with a unit
 * id and an optional listener, and starts its load at once with a request from createAdRequest.
 * attachAd then places a banner view into a container, taking it out of any other parent first.
 * Banners are created hidden, so they stay invisible until the caller's listener shows them on a
 * successful load.
 */
package com.norvazo.wallpaper.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.DebugLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvazo.wallpaper.AppFlags;

public class AdFactory {
    private static AdRequest createAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        return builder.build();
    }

    /**
     * Hides the container when ads are switched off or there is no view to show. Otherwise it
     * makes the container visible with adView as its only child.
     */
    public static void attachAd(ViewGroup container, AdView adView) {
        try {
            if (!AppFlags.ADS_ENABLED || adView == null) {
                container.setVisibility(View.GONE);
                return;
            }

            // Already shown in this container
            if (adView.getParent() != null) {
                // An Android view can have only one parent, so a view held by another container
                // must be detached there before addView below, or addView throws. Note that the
                // old parent loses all of its children, not just the ad.
                if (adView.getParent() == container)
                    return;

                ((ViewGroup) adView.getParent()).removeAllViews();
            }

            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers never see a failure from placing
            // an ad.
            DebugLog.exception(e);
        }
    }

    /**
     * Returns null for a null context. The listener is set before loadAd, so it receives the
     * result of this first load.
     */
    public static InterstitialAd createInterstitial(Context context, String unitId, AdListener interstitialListener) {
        if (context == null)
            return null;

        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(unitId);
        if (interstitialListener != null) {
            interstitial.setAdListener(interstitialListener);
        }
        interstitial.loadAd(createAdRequest(context));
        return interstitial;
    }

    public static AdView createBanner(Context context, String unitId, AdListener adListener) {
        if (context == null)
            return null;

        // Uses the application context, while createRectangleBanner passes the given context
        // through unchanged.
        AdView adView = new AdView(context.getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
        if (adListener != null) {
            adView.setAdListener(adListener);
        }
        // The view stays hidden until some listener's onAdLoaded sets it visible.
        adView.setVisibility(View.GONE);
        adView.loadAd(createAdRequest(context));
        return adView;
    }

    public static AdView createRectangleBanner(Context context, String unitId, AdListener adListener) {
        if (context == null)
            return null;

        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(unitId);
        if (adListener != null) {
            adView.setAdListener(adListener);
        }
        adView.setVisibility(View.GONE);
        adView.loadAd(createAdRequest(context));
        return adView;
    }
}
