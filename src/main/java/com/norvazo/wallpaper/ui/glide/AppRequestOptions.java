package com.norvazo.wallpaper.ui.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c.d.a.j;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.i;
import com.bumptech.glide.c.m;

/**
 * Every override only narrows the return type, so chained calls keep the AppRequestOptions type.
 */
public final class AppRequestOptions extends com.bumptech.glide.g.e implements Cloneable {

    /**
     * Each override casts the superclass result, which holds only while the superclass returns
     * this same subtype.
     */
    @Override
    public final AppRequestOptions a(float f) {
        return (AppRequestOptions) super.a(f);
    }

    @Override
    public final AppRequestOptions a(boolean b) {
        return (AppRequestOptions) super.a(b);
    }

    @Override
    public final AppRequestOptions b(com.bumptech.glide.c.b.i diskCacheStrategy) {
        return (AppRequestOptions) super.b(diskCacheStrategy);
    }

    @Override
    public final AppRequestOptions a(Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public final AppRequestOptions a(int i) {
        return (AppRequestOptions) super.a(i);
    }

    @Override
    public final AppRequestOptions b(int i) {
        return (AppRequestOptions) super.b(i);
    }

    @Override
    public final AppRequestOptions b(boolean b) {
        return (AppRequestOptions) super.b(b);
    }

    @Override
    public final AppRequestOptions a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public final AppRequestOptions b(h h) {
        return (AppRequestOptions) super.b(h);
    }

    @Override
    public final AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public final <T> AppRequestOptions a(i<T> i, T t) {
        return (AppRequestOptions) super.a(i, t);
    }

    @Override
    public final AppRequestOptions b(Class<?> aClass) {
        return (AppRequestOptions) super.b(aClass);
    }

    @Override
    public final AppRequestOptions a(com.bumptech.glide.c.b_2 format) {
        return (AppRequestOptions) super.a(format);
    }

    @Override
    public final AppRequestOptions a(j j) {
        return (AppRequestOptions) super.a(j);
    }

    @Override
    public final AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public final AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public final AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public final AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public final AppRequestOptions a(m<Bitmap> m) {
        return (AppRequestOptions) super.a(m);
    }

    @Override
    public final AppRequestOptions a(com.bumptech.glide.g.e e) {
        return (AppRequestOptions) super.a(e);
    }

    @Override
    public final AppRequestOptions h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public final AppRequestOptions i() {
        return (AppRequestOptions) super.i();
    }

    /**
     * Cloning goes through a() cast to this type instead of Object.clone().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return a();
    }
}
