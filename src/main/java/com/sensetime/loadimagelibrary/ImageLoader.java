package com.sensetime.loadimagelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.v;
import com.sensetime.loadimagelibrary.transform.RotateTransformation;

import java.io.File;

/**
 * <p>
 * 图片加载类
 */
public class ImageLoader {
    private static CacheConfig config;

    public static void initConfig() {
        config = new CacheConfig();
    }

    public static CacheConfig getConfig() {
        return config;
    }

    public static void loadImage(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .c(url)
                .o()
                .a(iv);
    }

    public static void loadBlurred(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .c(url).a(new v(40))
                .a(iv);
    }

    public static void loadSimple(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .c(url)
                .a(iv);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView iv) {
        GlideApp.with(context)
                .c(bitmap)
                .a(iv);
    }

    public static void loadResImage(Context context, int drawableId, ImageView iv) {
        GlideApp.with(context)
                .c(drawableId)
                .i()
                .a(iv);
    }

    public static void loadNoMemCache(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .c(url).a(com.bumptech.glide.load.engine.h.b).d(true)
                .a(iv);
    }

    public static void loadWithPlaceholder(Context context, String url, int placeholderId, ImageView iv) {
        GlideApp.with(context)
                .c(url).a(com.bumptech.glide.load.engine.h.b).d(true)
                .c(placeholderId)
                .a(iv);
    }

    public static void loadFile(Context context, File file, ImageView iv) {
        GlideApp.with(context)
                .t()
                .c(file)
                .a(iv);
    }

    public static void loadRotated(Context context, String url, int Rotate, ImageView iv) {
        GlideApp.with(context)
                .c(url)
                .a(new RotateTransformation(Rotate))
                .a(iv);
    }

    public static void loadAsBitmap(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .p()
                .c(url)
                .a(iv);
    }

    public static void loadAsGif(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .q()
                .c(url)
                .a(iv);
    }

    public static void loadFromFilePath(Context context, String picPath, ImageView iv) {
        GlideApp.with(context)
                .c(Uri.fromFile(new File(picPath)))
                .a(iv);
    }

    /**
     * 清除缓存，内存清除要在主线程，文件缓存只能在子线程
     */
    public static void clearAllCache(final Context context) {
        clearMemoryCache(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDiskCache(context);
            }
        }).start();
    }

    public static void clearMemoryCache(Context context) {
        GlideApp.get(context).g();
    }

    public static void clearDiskCache(Context context) {
        GlideApp.get(context).h();
    }

    public static void loadResized(Context context, String url, int width, int heigh) {
        GlideApp.with(context)
                .c(url)
                .b(width, heigh);
    }
}
