/*
 * Saves the lock password through SpUtils under key_screen_lock_pwd, encrypted by AesUtils with
 * the key string from getSecretKey, and decrypts it on load. Any decrypt failure loads as an empty
 * string.
 */
package com.sensetime.senselock.setting.password;

import android.content.Context;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;

public class PasswordStorage {
    public static void savePassword(Context context, String password) {
        String encrypt = AesUtils.encrypt(password, getSecretKey());
        SpUtils.saveString(context, "key_screen_lock_pwd", encrypt);
    }

    public static String loadPassword(Context context) {
        String encrypted = SpUtils.getString(context, "key_screen_lock_pwd", "");
        return AesUtils.decrypt(encrypted, getSecretKey());
    }

    private static String getSecretKey() {
        return "REPLACE_WITH_SECRET_KEY_32_CHARS";
    }
}
