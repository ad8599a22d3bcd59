// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view. No ad ever fills it, so it shows nothing; each load answers
 * {@link AdListener#onAdFailedToLoad(int)} with {@link AdRequest#ERROR_CODE_NO_FILL}.
 */
public class AdView extends FrameLayout implements AdRequest.AdListenerSource {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(this);
    }

    @Override
    public AdListener currentListener() {
        return adListener;
    }
}
