/*
 * Configures the app-wide Glide instance with a 20 MB in-memory LRU cache, a 200 MB disk cache in
 * a folder named by ImageLoader's CacheConfig, and OkHttp for URL loading. Because applyOptions
 * calls ImageLoader.getConfig(), ImageLoader.initConfig must run before the first GlideApp call.
 */
package com.sensetime.loadimagelibrary;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

@GlideModule
public class CacheGlideModule extends AppGlideModule {
    //指定 Glide 的内存缓存和硬盘缓存的大小
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 20 = 20,971,520 bytes of decoded images kept in memory.
        int cacheSize = 1024 * 1024 * 20;
        builder.setMemoryCache(new LruResourceCache(cacheSize));
        //磁盘缓存目录及大小
        String cacheDirectoryPath = context.getExternalCacheDir() + File.separator + ImageLoader.getConfig().getCacheDirName();
        int diskCacheSizeBytes = 1024 * 1024 * 200;
        builder.setDiskCache(new DiskLruCacheFactory(cacheDirectoryPath, diskCacheSizeBytes));
    }

    //将原来的 HttpUrlConnection 更换为 OkHttp
    @Override
    public void registerComponents(Context context, Glide ignored, Registry registry) {
        // Replaces the GlideUrl-to-InputStream loader so network fetches go through OkHttp instead
        // of the built-in connection.
        registry.replace(GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory());
    }

    //不做清单解析
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for more modules, so this
        // annotated module is the only configuration applied.
        return false;
    }
}
