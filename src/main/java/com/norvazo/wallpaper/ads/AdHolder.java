/*
 * Keeps the shared banner, rectangle and gift ad controllers in static fields, reachable app-wide.
 */
package com.norvazo.wallpaper.ads;

import android.annotation.SuppressLint;

@SuppressLint("StaticFieldLeak")
public class AdHolder {
    public static BannerAdController bannerController;
    public static BannerAdController rectangleController;
    public static GiftAdController giftController;
}
