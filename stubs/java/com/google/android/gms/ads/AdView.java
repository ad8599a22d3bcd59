// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view. No ad ever fills it, so it shows nothing; each load answers
 * {@link AdListener#onAdFailedToLoad(int)} with {@link AdRequest#ERROR_CODE_NO_FILL}.
 */
public class AdView extends FrameLayout implements AdRequest.AdListenerSource {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** Nothing ever fills the view, so its size and unit are not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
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
