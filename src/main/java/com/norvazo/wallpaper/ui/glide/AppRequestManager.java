package com.norvazo.wallpaper.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.d.h;
import com.bumptech.glide.d.m;

/**
 * Hands out AppRequestBuilder instances and wraps all options in AppRequestOptions.
 */
public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // The casts in f(), g() and the a() overloads below require the superclass to build its
        // builders through this method.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public AppRequestBuilder<Bitmap> f() {
        return (AppRequestBuilder<Bitmap>) super.f();
    }

    @Override
    public AppRequestBuilder<Drawable> g() {
        return (AppRequestBuilder<Drawable>) super.g();
    }

    @Override
    public AppRequestBuilder<Drawable> a(String s) {
        return (AppRequestBuilder<Drawable>) super.a(s);
    }

    @Override
    public AppRequestBuilder<Drawable> a(Object o) {
        return (AppRequestBuilder<Drawable>) super.a(o);
    }

    @Override
    protected void a(com.bumptech.glide.g.e options) {
        // Options that are not AppRequestOptions are first passed through a() of a new
        // AppRequestOptions, so the superclass always gets the subtype.
        if (options instanceof AppRequestOptions) {
            super.a(options);
        } else {
            super.a((new AppRequestOptions()).a(options));
        }
    }
}
