/*
 * Casts Glide.with's manager to AppRequestManager; the cast throws unless Glide is set up to
 * create that type.
 */
package com.norvazo.wallpaper.ui.glide;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
