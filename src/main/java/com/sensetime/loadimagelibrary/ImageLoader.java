/*
 * Static facade over the generated GlideApp API. Each load method starts a request bound to the
 * given Context, adds its options and hands the result to an ImageView, while the clear methods
 * empty Glide's caches. The static config is created by initConfig and read by CacheGlideModule
 * when Glide initializes. initConfig must therefore come first, and until it runs getConfig
 * returns null.
 */
package com.sensetime.loadimagelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensetime.loadimagelibrary.transform.RotateTransformation;

import java.io.File;

/**
 * <p>
 * 图片加载类
 */
public class ImageLoader {
    /**
     * Shared by all callers; each initConfig call replaces it with fresh defaults.
     */
    private static CacheConfig config;

    public static void initConfig() {
        config = new CacheConfig();
    }

    public static CacheConfig getConfig() {
        return config;
    }

    /**
     * centerCrop scales the image to fill the view and crops whatever overflows.
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .into(iv);
    }

    /**
     * RoundedCorners(40) rounds each corner of the decoded bitmap with a 40-pixel radius.
     */
    public static void loadRoundedCorners(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .load(url).transform(new RoundedCorners(40))
                .into(iv);
    }

    public static void loadSimple(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .load(url)
                .into(iv);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView iv) {
        GlideApp.with(context)
                .load(bitmap)
                .into(iv);
    }

    public static void loadResImage(Context context, int drawableId, ImageView iv) {
        GlideApp.with(context)
                .load(drawableId)
                .dontAnimate()
                .into(iv);
    }

    /**
     * DiskCacheStrategy.NONE together with skipMemoryCache(true) bypasses both caches, so each
     * call fetches and decodes the image again.
     */
    public static void loadNoMemCache(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(iv);
    }

    /**
     * Caches are skipped as in loadNoMemCache; the placeholder drawable shows until the fetched
     * image arrives.
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholderId, ImageView iv) {
        GlideApp.with(context)
                .load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .placeholder(placeholderId)
                .into(iv);
    }

    public static void loadFile(Context context, File file, ImageView iv) {
        GlideApp.with(context)
                .asDrawable()
                .load(file)
                .into(iv);
    }

    /**
     * RotateTransformation keys the cache by angle, so the same url at 90 and at 180 degrees is
     * cached as two entries.
     */
    public static void loadRotated(Context context, String url, int degrees, ImageView iv) {
        GlideApp.with(context)
                .load(url)
                .transform(new RotateTransformation(degrees))
                .into(iv);
    }

    public static void loadAsBitmap(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(iv);
    }

    public static void loadAsGif(Context context, String url, ImageView iv) {
        GlideApp.with(context)
                .asGif()
                .load(url)
                .into(iv);
    }

    /**
     * The path is wrapped as a file Uri, so picPath must be a filesystem path, not a content Uri.
     */
    public static void loadFromFilePath(Context context, String picPath, ImageView iv) {
        GlideApp.with(context)
                .load(Uri.fromFile(new File(picPath)))
                .into(iv);
    }

    /**
     * 清除缓存，内存清除要在主线程，文件缓存只能在子线程
     */
    public static void clearAllCache(final Context context) {
        // Memory is cleared on the calling thread, which must be the main thread. Disk clearing
        // moves to a new thread because Glide rejects it on the main thread.
        clearMemoryCache(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDiskCache(context);
            }
        }).start();
    }

    public static void clearMemoryCache(Context context) {
        GlideApp.get(context).clearMemory();
    }

    public static void clearDiskCache(Context context) {
        GlideApp.get(context).clearDiskCache();
    }

    /**
     * Nothing is displayed. preload decodes the image at width x height into Glide's caches, so a
     * later load at the same size can be served from them.
     */
    public static void loadResized(Context context, String url, int width, int height) {
        GlideApp.with(context)
                .load(url)
                .preload(width, height);
    }
}
