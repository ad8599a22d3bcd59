package com.norvazo.wallpaper.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.c.b.i;

/**
 * Adds setters that force the stored options into AppRequestOptions before changing them.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public AppRequestBuilder<TranscodeType> b() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * Cloning goes through b() instead of Object.clone().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return b();
    }

    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> aClass, Context context) {
        super(glide, requestManager, aClass, context);
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(i diskCacheStrategy) {
        // If the stored options are already AppRequestOptions they are changed directly. Otherwise
        // a fresh AppRequestOptions first takes the current options through a(), then the setting.
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).b(diskCacheStrategy);
        } else {
            b = (new AppRequestOptions()).a(b).b(diskCacheStrategy);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> priority(Priority priority) {

        // Same pattern as diskCacheStrategy: use the stored AppRequestOptions or wrap the current
        // options first.
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a())
                    .a(priority);
        } else {
            b = new AppRequestOptions()
                    .a(b)
                    .a(priority);
        }

        return this;
    }

    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {

        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).a(resourceId);
        } else {
            b = new AppRequestOptions().a(b).a(resourceId);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> error(int resourceId) {

        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).b(resourceId);
        } else {
            b = new AppRequestOptions().a(b).b(resourceId);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> override(int width, int height) {

        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).a(width, height);
        } else {
            b = new AppRequestOptions().a(b).a(width, height);
        }
        return this;
    }

    /**
     * Same wrapping pattern, ending in e() on the options.
     */
    public AppRequestBuilder<TranscodeType> dontTransition() {

        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).e();
        } else {
            b = new AppRequestOptions().a(b).e();
        }
        return this;
    }

    /**
     * The overrides below only narrow return types so chains stay AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.g.e options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.g.d_2<TranscodeType> req) {
        return (AppRequestBuilder<TranscodeType>) super.a(req);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(com.bumptech.glide.g.d_2<TranscodeType> req) {
        return (AppRequestBuilder<TranscodeType>) super.b(req);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Object o) {
        return (AppRequestBuilder<TranscodeType>) super.a(o);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(String s) {
        return (AppRequestBuilder<TranscodeType>) super.a(s);
    }
}
