/*
 * Picks an image through the system picker, decodes it down to about 1024 pixels on its longest
 * side and saves it as the wallpaper JPEG in a fixed folder. pickImage starts the picker with
 * REQUEST_CODE_PICK, and the Activity passes its result to onPickResult. onPickResult resolves the
 * image path and calls decodeAndSaveWallpaper, which keeps the decoded bitmap in wallpaperBitmap
 * and writes it through saveBitmap. getImageFilePath decides the folder for saves and lookups, so
 * saving and getWallpaperPath follow the same path rule.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperUtils {
    public static final int REQUEST_CODE_PICK = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_CROP = 3;
    public static final int REQUEST_CODE_SAVE = 4;
    public static final String FILE_PROVIDER_AUTHORITY = "com.sensetime.focus.senselock.fileProvider";
    //完整图
    public static File photoFile;

    private static final String FILE_PREFIX = "SenseLock_";
    private static final String WALLPAPER_FILE_NAME = "SenseLockWallPaper";
    private static final String FOLDER_PATH = "/senselock/";
    private static Uri photoUri;
    public static Bitmap wallpaperBitmap;
    private static String wallpaperPath;

    /**
     * 选择图片
     *
     * @param activity
     */
    public static void pickImage(Activity activity) {
        // The file goes in the external storage root and is named FILE_PREFIX plus the current
        // time in whole seconds, e.g. 1234567890 ms gives FILE_PREFIX + "1234567.jpg".
        photoFile = new File(Environment.getExternalStorageDirectory(), FILE_PREFIX + System.currentTimeMillis() / 1000 + ".jpg");
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        //设置图片的存储位置
        if (photoFile != null) {
            // From API 24 a file Uri passed to another app is rejected, so the output location is
            // shared as a FileProvider content Uri with read and write grants. Older versions pass
            // the file Uri directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, photoFile);
                pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                pickIntent.putExtra("orientation", 0);
                pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pickIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(photoFile);
                pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                pickIntent.putExtra("orientation", 0);
            }
        }
        activity.startActivityForResult(pickIntent, REQUEST_CODE_PICK);
    }

    /**
     * 选择图片结果
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onPickResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_CODE_PICK result is handled; data and its Uri must be
        // non-null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK:
                    String imagePath;
                    // A file Uri already holds the path; other Uris are looked up in the media
                    // store's DATA column.
                    if ("file".equals(data.getData().getScheme())) {
                        imagePath = data.getData().getPath();
                    } else {
                        // 从媒体库查询图片的绝对路径
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = activity.getContentResolver().query(data.getData(), proj, null, null, null);
                        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // 根据索引值获取图片路径；没有行或没有该列时路径为空，解码失败而不保存
                        imagePath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
                        cursor.close();
                    }
                    decodeAndSaveWallpaper(activity, imagePath);
                    break;
            }
        }

    }

    /**
     * 解码图片并保存为壁纸
     */
    public static void decodeAndSaveWallpaper(Activity activity, String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions; the bitmap it returns is null and is replaced
        // by the second pass.
        opts.inJustDecodeBounds = true;
        wallpaperBitmap = BitmapFactory.decodeFile(imagePath, opts);
        double w = opts.outWidth;
        double h = opts.outHeight;
        // The sample size is the larger side divided by 1024, rounded up and at least 1. For
        // example, 4000x3000 gives ceil(3.91) = 4 and a 1000x750 bitmap, and 800x600 gives 1. The
        // decoder rounds sizes that are not powers of two down, so 3000x2000 gives 3 but decodes
        // at half size.
        opts.inSampleSize = Math.max(1, (int) Math.ceil(Math.max(
                w / 1024.0,
                h / 1024.0)));
        opts.inJustDecodeBounds = false;
        wallpaperBitmap = BitmapFactory.decodeFile(imagePath, opts);
        // An unreadable path or a non-image file leaves the bitmap null, and the method returns
        // without saving.
        if (wallpaperBitmap == null) {
            return;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        // Saved under the fixed WALLPAPER_FILE_NAME, so each new pick replaces the previous
        // wallpaper file.
        saveBitmap(activity, wallpaperBitmap, WALLPAPER_FILE_NAME);
    }

    /**
     * 保存壁纸
     *
     * @param context
     * @param bitmap
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // The static wallpaperPath records the location of the last save.
        wallpaperPath = getImageFilePath(context, fileName);

        File wallpaperFile = new File(wallpaperPath);
        boolean result = false;
        try {
            FileOutputStream fos = new FileOutputStream(wallpaperFile);
            // The result is compress's success flag; if opening the file throws, the result stays
            // false.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取图像文件路径
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getImageFilePath(Context context, String fileName) {
        // External storage is used only while it is mounted; otherwise the app's private files
        // directory holds the images.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String folderPath;
        if (sdCardExist) {
            folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + (FOLDER_PATH);
        } else {// SD卡不可用 data->data->包名->files
            folderPath = context.getFilesDir().getAbsolutePath();
        }
        // Ensures one separator before the file name, e.g. a files dir of /data/user/0/app/files
        // becomes /data/user/0/app/files/, and fileName bg then yields
        // /data/user/0/app/files/bg.jpg.
        if (!folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            // Creates the folder so callers can open a FileOutputStream on the returned path
            // directly.
            folder.mkdirs();
        }
        if (TextUtils.isEmpty(fileName)) {
            // An empty or null name falls back to FILE_PREFIX, giving FILE_PREFIX + ".jpg".
            fileName = FILE_PREFIX;
        }
        return folderPath + fileName + ".jpg";
    }

    /**
     * 获取现存的壁纸路径
     *
     * @param context
     * @return
     */
    public static String getWallpaperPath(Context context) {
        // Returns "" rather than null when no wallpaper has been saved. The lookup also creates
        // the folder as a side effect.
        String wallpaperPath = getImageFilePath(context, WALLPAPER_FILE_NAME);
        if (new File(wallpaperPath).exists()) {
            return wallpaperPath;
        } else {
            return "";
        }
    }

    /**
     * 获取现存的图片路径
     *
     * @param context
     * @return
     */
    public static String getExistingImagePath(Context context, String fileName) {
        // Applies the same existence check as getWallpaperPath to any file name.
        String wallpaperPath = getImageFilePath(context, fileName);
        if (new File(wallpaperPath).exists()) {
            return wallpaperPath;
        } else {
            return "";
        }
    }
}
