// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A request for an ad. There is no ad service behind this stand-in, so every request is answered
 * with "no fill".
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdRequest() {
    }

    /**
     * Posts the "no fill" answer to the main looper; the listener is read when the answer runs,
     * as the SDK reads the one set at that moment.
     */
    static void answerNoFill(final AdListenerSource source) {
        MAIN.post(() -> {
            AdListener listener = source.currentListener();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** What holds the listener of a load: an AdView or an InterstitialAd. */
    interface AdListenerSource {
        AdListener currentListener();
    }

    public static final class Builder {

        /** Test devices only matter to a live ad service; with no fill for all, none is kept. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
