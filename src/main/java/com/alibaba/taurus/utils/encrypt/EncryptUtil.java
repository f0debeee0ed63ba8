package com.alibaba.taurus.utils.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (the JDK's default AES/ECB/PKCS5Padding) with a key given as text (its UTF-8 bytes, 16, 24
 * or 32 of them); cipher text travels as Base64. Any failure, a bad key included, gives "".
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String aesEncrypt(String content, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * value holds the Base64 text that aesEncrypt gave.
     */
    public static String aesDecrypt(byte[] value, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("empty key");
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
