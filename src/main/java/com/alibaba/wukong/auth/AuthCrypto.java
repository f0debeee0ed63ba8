package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sign-in facts that are stored or handed between the app's processes: AES-GCM
 * under a random key of this install, which is kept in the app's private preferences. The text
 * is Base64 of the IV followed by the cipher text. Text that can't be read decrypts to null.
 */
public final class AuthCrypto {

    private static final String PREFS = "wk_auth_crypto";
    private static final String KEY = "key";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    private static volatile SecretKey sKey;

    private AuthCrypto() {
    }

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey key = key();
            if (key == null) {
                return null;
            }
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length <= IV_BYTES) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey key = key();
            if (key == null) {
                return null;
            }
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_BYTES));
            byte[] plain = cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static synchronized SecretKey key() {
        if (sKey != null) {
            return sKey;
        }
        Context context = AuthService.getInstance().getContext();
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs == null) {
            return null;
        }
        String stored = prefs == null ? null : prefs.getString(KEY, null);
        byte[] raw = stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
        if (raw == null || raw.length != 32) {
            raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            if (prefs != null) {
                prefs.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
            }
        }
        sKey = new SecretKeySpec(raw, "AES");
        return sKey;
    }
}
