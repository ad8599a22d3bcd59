/*
 * Each method starts its intent at once with FLAG_ACTIVITY_NEW_TASK, so a non-Activity Context
 * works too. The store address is built from the running package name, so it follows whatever
 * application id the build uses.
 */
package com.norvazo.wallpaper.utils.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvazo.wallpaper.R;

/**
 * Links out of the app: its store page, a share of its link and a feedback mail.
 */
public class AppLinks {

    /**
     * The package name becomes the id query value, so the share text and the rate link always
     * point to the same page.
     */
    private static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void rateUs(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl(context)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getStoreUrl(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps; the address comes from the
        // feedback_email string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
