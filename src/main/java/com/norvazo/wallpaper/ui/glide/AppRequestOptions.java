package com.norvazo.wallpaper.ui.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Every override only narrows the return type, so chained calls keep the AppRequestOptions type.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Each override casts the superclass result, which holds only while the superclass returns
     * this same subtype.
     */
    @Override
    public final AppRequestOptions sizeMultiplier(float f) {
        return (AppRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean b) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(b);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public final AppRequestOptions placeholder(int i) {
        return (AppRequestOptions) super.placeholder(i);
    }

    @Override
    public final AppRequestOptions error(int i) {
        return (AppRequestOptions) super.error(i);
    }

    @Override
    public final AppRequestOptions skipMemoryCache(boolean b) {
        return (AppRequestOptions) super.skipMemoryCache(b);
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final AppRequestOptions signature(Key h) {
        return (AppRequestOptions) super.signature(h);
    }

    @Override
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final <T> AppRequestOptions set(Option<T> i, T t) {
        return (AppRequestOptions) super.set(i, t);
    }

    @Override
    public final AppRequestOptions decode(Class<?> aClass) {
        return (AppRequestOptions) super.decode(aClass);
    }

    @Override
    public final AppRequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy j) {
        return (AppRequestOptions) super.downsample(j);
    }

    @Override
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final AppRequestOptions transform(Transformation<Bitmap> m) {
        return (AppRequestOptions) super.transform(m);
    }

    @Override
    public final AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> e) {
        return (AppRequestOptions) super.apply(e);
    }

    @Override
    public final AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
