package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenraria.emmsdk.business.EmmCore;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords that the agent keeps (AES-GCM with a random key made on first use and
 * kept in the app's private preferences). The text form is Base64 of IV + cipher text. Text
 * that cannot be decrypted gives null; null stays null.
 */
public final class PasswordCipher {
    private static final String PREFS = "password_cipher";
    private static final String KEY = "key";
    private static final int IV_LENGTH = 12;

    private PasswordCipher() {
    }

    private static synchronized SecretKeySpec key() {
        SharedPreferences prefs = EmmCore.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static String encrypt(String clear) {
        if (clear == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt", e);
        }
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            byte[] all = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, all, 0, IV_LENGTH));
            return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
