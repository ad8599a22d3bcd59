/*
 * Keeps at most one AdView and reuses it. loadAd attaches the existing view if there is one;
 * otherwise it creates a banner or medium rectangle and attaches that. When the default listener
 * sees a load fail, it drops the view and retries with the next unit id, up to three times. loadAd
 * and preloadAd share failureCount and unitIndex. preloadAd creates a rectangle from the preload
 * ids without attaching it, so the next loadAd simply attaches that view.
 */
package com.norvazo.wallpaper.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.DebugLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class BannerAdController implements AdUnitIds {
    private AdView adView;
    private int failureCount = 0, unitIndex = 0;
    private boolean rectangleMode = false;

    public AdView getAdView() {
        return adView;
    }

    public void loadBanner(Context context, ViewGroup container) {
        loadAd(context, container, null);
    }

    public void loadRectangle(Context context, ViewGroup container) {
        // rectangleMode is never reset in this class, so this call and every later loadAd on the
        // instance create medium rectangles.
        rectangleMode = true;
        loadAd(context, container, null);
    }

    public void loadAd(final Context context, final ViewGroup container, AdListener listener) {
        if (context == null || container == null)
            return;

        // A supplied listener replaces the current one; with a null listener the view keeps its
        // earlier listener, and no new load starts.
        if (adView != null) {
            if (listener != null) {
                adView.setAdListener(listener);
            }
            AdFactory.attachAd(container, adView);
            return;
        }

        // The default listener captures context and container, so its retries attach into the same
        // container.
        if (listener == null)
            listener = new AdListener() {

                @Override
                public void onAdFailedToLoad(int code) {
                    super.onAdFailedToLoad(code);
                    DebugLog.error("onAdFailedToLoad - Code: " + code);
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        adView = null;
                    }
                    // Retry up to three times before resetting the counters
                    if (failureCount < 3) {
                        // The retry runs before the counters advance, so it still uses the current
                        // unitIndex; the increment only affects the next retry. With one id, index
                        // 1 wraps back to 0 at the bounds check.
                        loadAd(context, container, null);
                        failureCount++;
                        unitIndex++;
                    } else {
                        // After three retries both counters reset and nothing more loads until a
                        // caller calls loadAd again.
                        failureCount = 0;
                        unitIndex = 0;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Only failureCount resets; unitIndex stays on the id that just worked.
                    failureCount = 0;
                    container.setVisibility(View.VISIBLE);
                    if (adView != null)
                        adView.setVisibility(View.VISIBLE);
                }
            };
        if (rectangleMode) {
            if (unitIndex >= rectangleUnitIds.length)
                unitIndex = 0;

            adView = AdFactory.createRectangleBanner(context.getApplicationContext(), rectangleUnitIds[unitIndex], listener);
        } else {
            if (unitIndex >= bannerUnitIds.length)
                unitIndex = 0;

            adView = AdFactory.createBanner(context.getApplicationContext(), bannerUnitIds[unitIndex], listener);
        }

        // The null checks above mean the create call cannot return null here, so attachAd hides
        // the container only when ads are disabled.
        AdFactory.attachAd(container, adView);
    }

    /**
     * Always replaces the adView reference, even if a view already exists. Its default failure
     * listener retries preloadAd rather than loadAd.
     */
    public void preloadAd(final Context context, AdListener listener) {
        if (context == null)
            return;

        if (listener == null)
            listener = new AdListener() {

                @Override
                public void onAdFailedToLoad(int code) {
                    super.onAdFailedToLoad(code);
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        adView = null;
                    }
                    // Retry up to three times before resetting the counters
                    if (failureCount < 3) {
                        preloadAd(context, null);
                        failureCount++;
                        unitIndex++;
                    } else {
                        failureCount = 0;
                        unitIndex = 0;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // There is no container at this stage, so only the view itself is made
                    // visible.
                    failureCount = 0;
                    if (adView != null)
                        adView.setVisibility(View.VISIBLE);
                }
            };
        if (unitIndex >= preloadUnitIds.length)
            unitIndex = 0;

        adView = AdFactory.createRectangleBanner(context.getApplicationContext(), preloadUnitIds[unitIndex], listener);
    }

}
