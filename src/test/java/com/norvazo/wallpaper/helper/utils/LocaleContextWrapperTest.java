/*
 * Tests that LocaleContextWrapper saves a language and wraps contexts in it. wrapWithLanguage
 * stores the tag, wrapWithSavedLanguage reads it back, and getLocale reports the locale that the
 * wrapped resources use, including tags that carry a region. The default Locale is captured when
 * the test is built and restored after each test, in case wrapping changed it.
 */
package com.norvazo.wallpaper.helper.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norvazo.wallpaper.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen's context follows the language saved in the settings. */
@RunWith(RobolectricTestRunner.class)
public class LocaleContextWrapperTest {
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void savedLanguageSwitchesTheContext() {
        Context app = RuntimeEnvironment.getApplication();
        // Before wrapping, the application resolves the English string.
        assertEquals("Nature", app.getString(R.string.category_nature));

        // The returned context is ignored here, and the saved language is what the next line
        // relies on.
        LocaleContextWrapper.wrapWithLanguage(app, "vi");
        Context wrapped = LocaleContextWrapper.wrapWithSavedLanguage(app);

        assertEquals("vi", LocaleContextWrapper.getSavedLanguage(app));
        assertEquals("vi", LocaleContextWrapper.getLocale(wrapped.getResources()).getLanguage());
        // The wrapped context resolves the Vietnamese string resource for the same id.
        assertEquals("Thiên nhiên", wrapped.getString(R.string.category_nature));
    }

    @Test
    public void languageTagsWithCountryAndChinese() {
        Context app = RuntimeEnvironment.getApplication();

        Context brazil = LocaleContextWrapper.wrapWithLanguage(app, "pt-BR");
        // "pt-BR" splits into the language pt and the country BR.
        assertEquals(new Locale("pt", "BR"), LocaleContextWrapper.getLocale(brazil.getResources()));

        // "zh-rTW" is the resource folder form; it must not become the country "rTW".
        Context taiwan = LocaleContextWrapper.wrapWithLanguage(app, "zh-rTW");
        assertEquals(Locale.TRADITIONAL_CHINESE, LocaleContextWrapper.getLocale(taiwan.getResources()));
    }
}
