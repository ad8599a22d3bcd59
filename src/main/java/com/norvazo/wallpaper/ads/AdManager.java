package com.norvazo.wallpaper.ads;

import android.content.Context;

import com.common.DebugLog;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the start-up interstitial. Once it has loaded or failed, the splash is hidden and the
 * permission request follows; a shown interstitial leads to the exit dialog when it closes.
 */
public class AdManager implements AdUnitIds {

    /**
     * The screen's side: MainActivity implements it.
     */
    public interface AdListener {
        void hideSplash();

        void onPermissionRequest();

        void showExitDialog();
    }

    private final Context context;
    private final String unitId;
    private final AdListener listener;
    private InterstitialAd interstitial;
    private boolean paused = false;
    // Set when the load ends while paused; the splash and permission steps then wait for resume().
    private boolean startPending = false;

    /**
     * A null unit id takes the first interstitial unit.
     */
    public AdManager(Context context, String unitId, AdListener listener) {
        this.context = context;
        this.unitId = unitId != null ? unitId : interstitialUnitIds[0];
        this.listener = listener;
    }

    public void load() {
        interstitial = AdFactory.createInterstitial(context, unitId, new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onStartAdDone();
            }

            @Override
            public void onAdFailedToLoad(int code) {
                super.onAdFailedToLoad(code);
                DebugLog.error("onAdFailedToLoad - Code: " + code);
                interstitial = null;
                onStartAdDone();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitial = null;
                if (listener != null) {
                    listener.showExitDialog();
                }
            }
        });
        // Without a context no load starts, so the start-up goes on at once.
        if (interstitial == null) {
            onStartAdDone();
        }
    }

    /**
     * Shows the loaded interstitial; without one the exit dialog shows instead.
     */
    public void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else if (listener != null) {
            listener.showExitDialog();
        }
    }

    public void resume() {
        paused = false;
        if (startPending) {
            onStartAdDone();
        }
    }

    public void pause() {
        paused = true;
    }

    private void onStartAdDone() {
        if (paused) {
            startPending = true;
            return;
        }
        startPending = false;
        if (listener != null) {
            listener.hideSplash();
            listener.onPermissionRequest();
        }
    }
}
