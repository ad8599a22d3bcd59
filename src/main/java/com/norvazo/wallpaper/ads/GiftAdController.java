/*
 * Manages one interstitial behind a gift button. bindGiftButton loads the interstitial and shows
 * the button only while an ad is loaded, and showGiftAd displays that ad. On a failed load it
 * hides the button, drops the interstitial and, after 15 seconds, binds again with the next unit
 * id, up to three times. Closing the ad also drops the interstitial, so the next bindGiftButton
 * call loads a new one.
 */
package com.norvazo.wallpaper.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.common.DebugLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.norvazo.wallpaper.AppFlags;

public class GiftAdController implements AdUnitIds {
    private InterstitialAd giftInterstitial;
    private View giftView;
    private int retryCount = 0, unitIndex = 0;

    public void showGiftAd() {
        // Does nothing while there is no interstitial or its isLoaded() check is false.
        if (giftInterstitial != null && giftInterstitial.isLoaded()) {
            giftInterstitial.show();
        }
    }

    public void bindGiftButton(Context context, final View button) {
        if (context == null || !AppFlags.ADS_ENABLED)
            return;

        giftView = button;
        // With an interstitial already present, this only syncs the button's visibility to its
        // loaded state and starts no new load.
        if (giftInterstitial != null && giftView != null) {
            if (giftInterstitial.isLoaded()) {
                giftView.setVisibility(View.VISIBLE);
                DebugLog.info("Show Gift button");
            } else
                giftView.setVisibility(View.GONE);
            return;
        }

        // The button stays hidden until onAdLoaded shows it.
        if (giftView != null)
            giftView.setVisibility(View.GONE);

        AdListener giftListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int code) {
                super.onAdFailedToLoad(code);
                if (giftView != null) {
                    giftView.setVisibility(View.GONE);
                    DebugLog.info("Hide Gift button");
                }
                giftInterstitial = null;
                // Retry loading after a delay
                new Handler().postDelayed(() -> retryLoad(context), 15000);
            }

            // bindGiftButton runs before unitIndex advances, so each retry uses the index as it
            // was. Once three retries are used, the counters reset and retries stop.
            private void retryLoad(Context context) {
                if (retryCount < 3) {
                    bindGiftButton(context, giftView);
                    retryCount++;
                    unitIndex++;
                    DebugLog.info("Try load InterstitialAd: " + retryCount);
                } else {
                    retryCount = 0;
                    unitIndex = 0;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A success clears the retry count, giving later failures three new retries.
                retryCount = 0;
                if (giftView != null) {
                    DebugLog.info("Show Gift button");
                    giftView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (giftView != null) {
                    // The button is hidden once the ad opens. onAdClosed then drops the
                    // interstitial, so the button stays hidden until a new one loads.
                    giftView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                giftInterstitial = null;
            }
        };
        // Wraps the index to 0 when it passes the end of interstitialUnitIds.
        if (unitIndex >= interstitialUnitIds.length)
            unitIndex = 0;

        giftInterstitial = AdFactory.createInterstitial(context.getApplicationContext(), interstitialUnitIds[unitIndex], giftListener);
    }
}
