/*
 * Static file helpers over java.io: copy an app asset to a path, test for or create files and
 * folders, delete a path, and write or read a whole file as bytes or text. Every read and asset
 * copy goes through copy, which streams in 4096-byte chunks and closes both streams in its
 * finally. Callers therefore hand their streams over and must not use them afterwards. Write and
 * read failures reach the caller as IOException, except in copyAssetsFileToPath, which turns them
 * into false.
 */
package com.sensetime.ad.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The app's files folder, ending with a separator so a file name can be appended.
     */
    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Returns false when the asset is missing or cannot be copied.
     */
    public static boolean copyAssetsFileToPath(Context context, String assetName, String path) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                // Parent folders are made first so FileOutputStream can create the file; if they
                // are still absent, the open throws and the method returns false.
                makeDirs(path);
                copy(in, new FileOutputStream(path));
            } finally {
                // Covers a failure before copy runs; when copy has already closed the stream,
                // closing it again has no effect.
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    public static boolean isFolderExist(String folder) {
        File file = new File(folder);
        return file.exists() && file.isDirectory();
    }

    public static boolean makeFolders(String folder) {
        File file = new File(folder);
        // An existing directory counts as success; a regular file at that path makes mkdirs fail,
        // so the result is false.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Makes the parent folders of a file.
     */
    public static boolean makeDirs(String filePath) {
        File parent = new File(filePath).getParentFile();
        // A bare file name has no parent, so there is nothing to make and the result is true.
        return parent == null || makeFolders(parent.getAbsolutePath());
    }

    public static boolean deleteFile(String path) {
        // File.delete returns false when nothing is at the path or the path is a folder that is
        // not empty.
        return new File(path).delete();
    }

    public static void saveFile(String path, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void saveFile(String path, String content) throws IOException {
        // Writes UTF-8, so reading it back as text needs readFile(path, "UTF-8").
        saveFile(path, content.getBytes("UTF-8"));
    }

    public static byte[] readFile(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(new FileInputStream(path), out);
        return out.toByteArray();
    }

    public static StringBuilder readFile(String path, String charsetName) throws IOException {
        return new StringBuilder(new String(readFile(path), charsetName));
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at end of stream; any shorter count writes just the bytes
            // actually read.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
