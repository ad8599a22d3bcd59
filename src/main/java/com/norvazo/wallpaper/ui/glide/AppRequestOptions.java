/*
 * RequestOptions subtype whose setters, clone, lock and apply return AppRequestOptions, so option
 * chains keep the subtype; AppRequestManager.setRequestOptions converts plain RequestOptions into
 * it through apply. Each override only calls the superclass and casts the result. The class is
 * final, so no further subclass can change what these setters return.
 */
package com.norvazo.wallpaper.ui.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only values from 0 to 1; 0.5 on a 400-pixel target loads at 200 pixels.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public final AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public final AppRequestOptions skipMemoryCache(boolean skip) {
        // True skips the in-memory cache for this request; disk caching is set separately through
        // diskCacheStrategy.
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final AppRequestOptions signature(Key signature) {
        // A new signature key makes results cached under the old key miss.
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public final AppRequestOptions clone() {
        // Object.clone keeps the runtime class, so the cast on the copy succeeds.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final <T> AppRequestOptions set(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    /**
     * For example, PREFER_RGB_565 decodes at 2 bytes per pixel instead of 4.
     */
    @Override
    public final AppRequestOptions format(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    /**
     * Optional transforms are ignored for resource types they cannot handle, whereas centerCrop
     * below throws for such types.
     */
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
    public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public final AppRequestOptions apply(BaseRequestOptions<?> options) {
        // Options set in the argument override the same options here, and options it leaves unset
        // are kept.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final AppRequestOptions lock() {
        // Locks the options so that later setters throw unless autoClone was used.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final AppRequestOptions autoClone() {
        // Locks the options, but each later setter returns a modified copy instead of throwing;
        // the copy is still an AppRequestOptions because clone keeps the class.
        return (AppRequestOptions) super.autoClone();
    }
}
