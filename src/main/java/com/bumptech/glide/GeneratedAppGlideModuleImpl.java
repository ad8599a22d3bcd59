/*
 * Runs the app's own AppGlideModule through the hooks Glide calls on a generated module. Options,
 * component registration and the manifest-parsing flag all go to the one AppGlideModule built in
 * the constructor. No module classes are excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.norvazo.wallpaper.ui.glide.AppGlideModule;
import com.norvazo.wallpaper.ui.glide.AppRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Glide looks this class up by name: it runs the app's AppGlideModule and has every request
 * manager built as an AppRequestManager, which GlideHelper casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference matches RequestManagerFactory's build signature, so managers
        // Glide builds through this factory are AppRequestManager instances rather than plain
        // RequestManagers.
        return AppRequestManager::new;
    }
}
