/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key derived from
 * a password string. createKey turns the password into a 16-byte key, and createCipher builds a
 * cipher whose IV is that same key. encrypt and decrypt wrap the ciphertext in Base64 without line
 * breaks. Any exception is logged and returned as an empty string, so callers see "" on failure.
 */
package com.sensetime.senselock.setting.password;

import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static final String TAG = "AESUtils";

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static Cipher createCipher(SecretKeySpec secretKeySpec, int mode)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {


        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        // The IV is the key's own encoded bytes, so encrypt and decrypt with the same password
        // rebuild the same IV without storing it.
        cipher.init(mode, secretKeySpec, new IvParameterSpec(secretKeySpec.getEncoded()));
        return cipher;
    }

    /**
     * Each adjacent pair of password bytes (default charset) is XOR-ed into one key byte, stopping
     * after 16 bytes. An odd last byte is dropped, and unfilled slots stay zero. Example: "abcd"
     * gives 0x61^0x62=0x03 and 0x63^0x64=0x07, then fourteen zeros.
     */
    private static byte[] deriveKeyBytes(@NonNull String password) {
        byte[] pwdBytes = password.getBytes();
        byte[] keyBytes = new byte[16];

        int i = 0;
        int j = 0;
        while (i + 1 < pwdBytes.length) {
            byte xorvalue = (byte) (pwdBytes[i] ^ pwdBytes[i + 1]);
            if (j >= 16) {
                return keyBytes;
            }
            keyBytes[j] = xorvalue;
            i += 2;
            j++;
        }
        return keyBytes;
    }

    public static SecretKeySpec createKey(@NonNull String password) {
        byte[] keyBytes = deriveKeyBytes(password);
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }

    public static String encrypt(@NonNull String content, @NonNull String password) {
        try {
            SecretKeySpec secretKeySpec = createKey(password);
            Cipher cipher = createCipher(secretKeySpec, Cipher.ENCRYPT_MODE);
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Throwable t) {
            Log.d(TAG, "encrypt: exception = " + t.getMessage());
        }
        return "";
    }

    public static String decrypt(@NonNull String b64Content, @NonNull String password) {
        try {
            SecretKeySpec secretKeySpec = createKey(password);
            Cipher cipher = createCipher(secretKeySpec, Cipher.DECRYPT_MODE);
            byte[] content = b64Content.getBytes("UTF-8");
            byte[] decoded = Base64.decode(content, Base64.NO_WRAP);

            return new String(cipher.doFinal(decoded), "UTF-8");
        } catch (Throwable t) {
            Log.d(TAG, "decrypt: exception = " + t.getMessage());
        }
        return "";
    }
}
