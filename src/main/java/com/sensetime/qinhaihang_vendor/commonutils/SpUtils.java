/*
 * Static wrapper around one SharedPreferences file and one shared Editor. init opens the file, and
 * every other method reads or writes through those static fields, so init must run first. Each
 * save puts a value on the shared editor and commits synchronously; methods that return boolean
 * return commit's success flag. Byte arrays are stored as Base64 strings.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

public class SpUtils {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public static void init(Context context, String name) {
        // Only the first call opens a file; later calls with another name are ignored and the
        // first file stays in use.
        if (preferences == null) {
            preferences = context.getSharedPreferences(name,
                    Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    public static boolean saveFloat(Context context,
                                    String key, float value) {
        editor.putFloat(key, value);
        // commit writes synchronously and also writes any other change still pending on the shared
        // editor.
        return editor.commit();
    }

    public static float getFloat(Context context,
                                 String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static boolean saveInt(Context context,
                                  String key, int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context context,
                             String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void saveLong(Context context,
                                String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context,
                               String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static boolean saveString(Context context,
                                     String key, String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context context,
                                   String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean saveBoolean(Context context,
                                      String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context,
                                     String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static boolean saveBytes(Context context,
                                    String key, byte[] value) {
        // NO_WRAP keeps the Base64 text on one line, e.g. bytes {1, 2, 3} are stored as "AQID".
        String saveValue = Base64.encodeToString(value, Base64.NO_WRAP);
        editor.putString(key, saveValue);
        return editor.commit();
    }

    public static byte[] getBytes(Context context,
                                  String key) {
        String defValue = "";
        String value = preferences.getString(key, defValue);
        // A missing key reads as the empty default, so both missing and empty entries return a
        // zero-length array rather than null.
        if (TextUtils.isEmpty(value)) {
            return new byte[0];
        } else {
            return Base64.decode(value, Base64.NO_WRAP);
        }
    }

    public static void removeKeys(Context context, String... keys) {
        for (int i = 0; i < keys.length; i++) {
            editor.remove(keys[i]);
        }
        editor.commit();
    }

    public static void clearAll(Context context) {
        editor.clear();
        editor.commit();
    }

    public static void removeByPrefix(Context context,
                                      String prefix) {
        // Keys come from getAll and are removed through the editor, then committed once, e.g.
        // prefix "lock_" removes lock_psd but keeps lic.
        Map<String, ?> everything = preferences.getAll();
        if (everything != null) {
            Set<String> keys = everything.keySet();
            for (String key : keys) {
                if (key.startsWith(prefix)) {
                    editor.remove(key);
                }
            }
            editor.commit();
        }
    }

    /**
     * Writes any edits queued on the shared editor that have not yet been committed.
     */
    public static void commitChanges(Context context) {
        editor.commit();
    }
}
