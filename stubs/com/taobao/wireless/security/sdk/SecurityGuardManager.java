// Stand-in for the maker's security guard: AES-GCM with a random key made for this install (dynamic data) or a key derived from the key name (static data), and an encrypted SharedPreferences store
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static final String PREFS = "security_guard_store";
    private static final String KEY_PREF = "__install_key";
    private static volatile SecurityGuardManager instance;

    private final SharedPreferences prefs;
    private final byte[] installKey;

    /** Starts the guard; getInstance does the same work on first use. */
    public static class Initializer {
        public void initialize(Context context) {
            getInstance(context);
        }
    }

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    private SecurityGuardManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_PREF, null);
        if (stored == null) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            stored = Base64.encodeToString(key, Base64.NO_WRAP);
            prefs.edit().putString(KEY_PREF, stored).apply();
        }
        installKey = Base64.decode(stored, Base64.NO_WRAP);
    }

    static byte[] encrypt(byte[] key, byte[] data) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = c.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] decrypt(byte[] key, byte[] data) {
        if (data == null || data.length < 13) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
            return c.doFinal(data, 12, data.length - 12);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    static byte[] keyFor(String keyName) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(String.valueOf(keyName).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encryptText(byte[] key, String input) {
        return input == null ? null
                : Base64.encodeToString(encrypt(key, input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    static String decryptText(byte[] key, String input) {
        if (input == null) {
            return null;
        }
        byte[] plain;
        try {
            plain = decrypt(key, Base64.decode(input, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncryptDDp(String input) {
                return encryptText(installKey, input);
            }

            @Override
            public String dynamicDecryptDDp(String input) {
                return decryptText(installKey, input);
            }

            @Override
            public String dynamicDecrypt(String input) {
                return decryptText(installKey, input);
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public String getString(String key) {
                return decryptText(installKey, prefs.getString("s_" + key, null));
            }

            @Override
            public void removeString(String key) {
                prefs.edit().remove("s_" + key).apply();
            }

            @Override
            public boolean putStringDDpEx(String key, String value, int flag) {
                return prefs.edit().putString("s_" + key, encryptText(installKey, value)).commit();
            }

            @Override
            public String getStringDDpEx(String key, int flag) {
                return getString(key);
            }

            @Override
            public void removeStringDDpEx(String key, int flag) {
                removeString(key);
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int algorithm, String keyName, String input) {
                return encryptText(keyFor(keyName), input);
            }

            @Override
            public String staticSafeDecrypt(int algorithm, String keyName, String input) {
                return decryptText(keyFor(keyName), input);
            }

            @Override
            public byte[] staticBinarySafeEncrypt(int algorithm, String keyName, byte[] input) {
                return input == null ? null : encrypt(keyFor(keyName), input);
            }

            @Override
            public byte[] staticBinarySafeDecrypt(int algorithm, String keyName, byte[] input) {
                return decrypt(keyFor(keyName), input);
            }
        };
    }
}
