package com.sensetime.loadimagelibrary;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.engine.a.i;

import java.io.File;
import java.io.InputStream;

public class CacheGlideModule extends a {
    //指定 Glide 的内存缓存和硬盘缓存的大小
    @Override
    public void a(Context context, com.bumptech.glide.g builder) {
        int cacheSize = 1024 * 1024 * 20;
        builder.a(new i(cacheSize));
        //磁盘缓存目录及大小
        String cacheDirectoryPath = context.getExternalCacheDir() + File.separator + ImageLoader.getConfig().getCacheDirName();
        int diskCacheSizeBytes = 1024 * 1024 * 200;
        builder.a(new com.bumptech.glide.load.engine.a.d(cacheDirectoryPath, diskCacheSizeBytes));
    }

    //将原来的 HttpUrlConnection 更换为 OkHttp
    @Override
    public void a(Context context, f_2 ignored, Registry registry) {
        registry.c(com.bumptech.glide.load.b.g.class,
                InputStream.class,
                new com.bumptech.glide.integration.okhttp.e.a());
    }

    //不做清单解析
    @Override
    public boolean c() {
        return false;
    }
}
