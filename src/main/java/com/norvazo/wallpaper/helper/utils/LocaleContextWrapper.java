/*
 * Applies the app's chosen language to a Context and stores that choice in preferences under
 * "default_language". A wrapped context is built from a language code through updateLocale, which
 * also changes the process-wide default Locale. When nothing is saved, the device locale is used,
 * written as language or language-country.
 */
package com.norvazo.wallpaper.helper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.common.Prefs;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrapWithSavedLanguage(Context context) {
        String language = getSavedLanguage(context);
        return updateLocale(context, language);
    }

    public static Context wrapWithLanguage(Context context, String language) {
        saveLanguage(context, language);
        return updateLocale(context, language);
    }

    public static String getSavedLanguage(Context context) {
        // The fallback is the device language plus "-" and the country when one is set, for
        // example "en-US", or just "en" when the country is empty.
        return Prefs.get(context, "default_language", Locale.getDefault().getLanguage() + (TextUtils.isEmpty(Locale.getDefault().getCountry()) ? "" : "-" + Locale.getDefault().getCountry()));
    }

    @SuppressLint("ApplySharedPref")
    private static void saveLanguage(Context context, String language) {
        Prefs.put(context, "default_language", language);
    }

    /**
     * Maps the code to a Locale. "auto" takes the system locale, "zh" and "zh-rCN" map to
     * Simplified Chinese, and "zh-rTW" to Traditional Chinese. Any other code is split on "-", so
     * "pt-BR" becomes Locale("pt", "BR") and "fr" becomes Locale("fr").
     */
    private static ContextWrapper updateLocale(Context context, String language) {
        Locale sysLocale = null;
        if (language.equals("auto")) {
            sysLocale = Resources.getSystem().getConfiguration().locale;
        } else {
            if (language.equals("zh-rCN") || language.equals("zh")) {
                sysLocale = Locale.SIMPLIFIED_CHINESE;
            } else if (language.equals("zh-rTW")) {
                sysLocale = Locale.TRADITIONAL_CHINESE;
            } else {
                String[] split = language.split("-");
                if (split.length > 1) {
                    sysLocale = new Locale(split[0], split[1]);
                } else {
                    sysLocale = new Locale(split[0]);
                }
            }
        }
        Locale.setDefault(sysLocale);
        Configuration config = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(sysLocale);
        } else {
            config.locale = sysLocale;
        }
        // From API 17 a new context carrying the config is created and wrapped. Older versions
        // instead update the existing resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context = context.createConfigurationContext(config);
        } else {
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
        return new LocaleContextWrapper(context);
    }

    /**
     * On API 24 and later, the first entry of the locale list is taken as the current locale.
     */
    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }
}
