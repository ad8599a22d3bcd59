/*
 * Configures Glide for the app: applyOptions sets the disk cache size from stored settings and
 * makes RGB_565 the default decode format, and registerComponents swaps Glide's URL loader for one
 * backed by OkHttp. The OkHttp client depends on the platform version: API 24 and 25 get a client
 * limited to TLS 1.2 and 1.1 with a fixed cipher list, and other versions get a client with
 * OkHttp's defaults. A static, lazily created disk cache in the wallpaper directory is available
 * through getDiskCache.
 */
package com.norvazo.wallpaper.ui.glide;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import com.common.DebugLog;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int cacheSize = DataManager.getInstance().getSettingsStore().getGlideCacheSize();
        // Logged in whole megabytes: 52428800 bytes prints 50.
        DebugLog.log("cacheSize: " + (cacheSize / 1024 / 1024));

        builder.setDiskCache(AppGlideModule::getDiskCache);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "Wallpaper", cacheSize));

        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, which halves
        // bitmap memory for opaque images.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(options);

        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);

        // Register OkHttp library to load image from network
        OkHttpClient httpClient = createHttpClient();
        // With no client, Glide's default URL loader stays registered.
        if (httpClient != null) {
            registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(httpClient));
        }
    }

    /**
     * @return An OkHttpClient suited to the running platform version, or null if it could not be built.
     */
    private OkHttpClient createHttpClient() {
        // API 24 and 25 take the restricted TLS client, which can come back null if building it
        // fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return createTlsHttpClient();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return createSecureHttpClient();
        } else {
            return new OkHttpClient();
        }
    }

    private static DiskCache diskCache;

    /**
     * Synchronized so that concurrent callers share the single instance created on the first call.
     */
    static synchronized DiskCache getDiskCache() {
        if (diskCache == null) {
            diskCache = createDiskCache();
        }

        return diskCache;
    }

    private synchronized static DiskCache createDiskCache() {
        int cacheSize = DataManager.getInstance().getSettingsStore().getGlideCacheSize();
        File imageCacheDir = new File(WallpaperStorage.getWallpaperDir(), "Wallpaper");
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }

        // The size comes from the same setting as in applyOptions and is in bytes.
        return DiskLruCacheWrapper.create(imageCacheDir, cacheSize);
    }

    private OkHttpClient createTlsHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // A single spec: only TLS 1.2 and 1.1 and only these four suites, so a server offering
            // none of them cannot connect through this client.
            List<ConnectionSpec> connectionSpecs = Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA
                    )
                    .build());

            builder.connectionSpecs(connectionSpecs);

            return builder.build();
        } catch (Exception e) {
            DebugLog.logException(e);
            // Null makes registerComponents keep Glide's default loader.
            return null;
        }
    }

    private OkHttpClient createSecureHttpClient() {
        // Relies on the platform's default certificate and hostname verification
        return new OkHttpClient.Builder().build();
    }
}
