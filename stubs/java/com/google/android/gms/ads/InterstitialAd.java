// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. No request ever fills, so it is never loaded and show() has nothing to show;
 * each load answers {@link AdListener#onAdFailedToLoad(int)} with
 * {@link AdRequest#ERROR_CODE_NO_FILL}.
 */
public final class InterstitialAd implements AdRequest.AdListenerSource {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** With no ad service behind it, the unit is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(this);
    }

    /** False: no load ever fills. */
    public boolean isLoaded() {
        return false;
    }

    /** As the SDK does for an ad that has not loaded, this shows nothing. */
    public void show() {
    }

    @Override
    public AdListener currentListener() {
        return adListener;
    }
}
