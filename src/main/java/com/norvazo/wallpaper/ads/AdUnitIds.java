/*
 * Lists ad unit ids per ad format; the controllers implement this interface and step through each
 * array by index.
 */
package com.norvazo.wallpaper.ads;

public interface AdUnitIds {
    String[] bannerUnitIds = {"YOUR_BANNER_AD_UNIT_ID"};
    String[] preloadUnitIds = {"YOUR_PRELOAD_AD_UNIT_ID"};
    String[] rectangleUnitIds = {"YOUR_RECTANGLE_AD_UNIT_ID"};
    String[] backupUnitIds = {"YOUR_BACKUP_AD_UNIT_ID"};
    String[] interstitialUnitIds = {"YOUR_INTERSTITIAL_AD_UNIT_ID"};
}
