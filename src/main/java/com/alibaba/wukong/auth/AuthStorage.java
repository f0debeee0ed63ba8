/*
 * Persists login data in the "au_preferences" SharedPreferences, reached through one lazily
 * created shared instance. init must run first: until prefs is set, every method returns early
 * with null, 0 or UNKNOWN, or writes nothing. Tokens, nickname and kick data go through
 * AuthCrypto.encrypt before storage and AuthCrypto.decrypt on read, while open id, expiry and the
 * "lgst" state code are stored plain. In the main process a change listener traces every key
 * written, and saveAuthInfo re-registers it after each save.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.PrefUtils;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.utils.Utils;

/**
 * SharedPreferences操作
 *
 */

public class AuthStorage {

    public SharedPreferences prefs;
    public static AuthStorage sInstance;
    // 用于监控埋点sp被谁修改
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static AuthStorage getInstance() {
        if (sInstance == null)
            sInstance = new AuthStorage();
        return sInstance;
    }

    public final void reattachPrefsListener() {
        // Registers the existing listener again without creating one; does nothing outside the
        // main process or before registerPrefsListener has built it.
        if (Doraemon.isMainProcess()) {
            try {
                if (prefs != null && prefsListener != null) {
                    prefs.registerOnSharedPreferenceChangeListener(prefsListener);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final void registerPrefsListener() {
        if (prefs == null) { return; }
        if (Doraemon.isMainProcess()) {
            try {
                // The listener is created once and reused, so repeated calls register the same
                // object.
                if (prefsListener == null) {
                    prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                        @Override
                        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                            try {
                                TraceUtils.logTraceError("[Auth]", "auth sp changed "+ key, "auth");
                                // For these two open-id keys the new value is traced as well;
                                // other keys log only their name.
                                if ("DD_CS_ANDROID_G".equals(key) || "DD_CS_ANDROID_C".equals(key)) {
                                    if (preferences != null) {
                                        TraceUtils.logTraceError("[Auth]", "auth sp id "+ preferences.getString(key, null), "auth");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                }
                prefs.registerOnSharedPreferenceChangeListener(prefsListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context) {
        // Once prefs is set here, the other methods start reading and writing; the listener is
        // registered right after.
        prefs = PrefUtils.getSharedPreferences("au_preferences");
        registerPrefsListener();
    }

    public void saveAuthInfo(AuthInfoImpl info) {
        if (info == null) {
            return;
        }
        try {
            // Writes the auth fields, then records SUCCESS, then re-attaches the listener; an
            // exception ends the sequence silently and leaves the later steps undone.
            writeAuthInfo(info);
            saveLoginState(true);
            reattachPrefsListener();
        } catch (Exception e) {
        }
    }

    public void saveEncryptedToken(String encryptedToken) {
        if (TextUtils.isEmpty(encryptedToken)) {
            return;
        }
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = sp.edit();

            // Stored encrypted under DD_CS_ANDROID_D, the same key that writeAuthInfo fills from
            // nickname and getAuthInfo returns as nickname.
            edit.putString("DD_CS_ANDROID_D", AuthCrypto.encrypt(encryptedToken));

            edit.apply();
        } catch (Exception e) {
        }
    }

    public AuthInfoImpl getAuthInfo() {
        if (prefs == null) {
            return null;
        }
        // A stored open id of 0 counts as no session, so null is returned without reading the
        // other keys.
        long openId = getStoredOpenId();
        if (openId == 0) {
            return null;
        }
        try {
            AuthInfoImpl authInfo = new AuthInfoImpl();
            authInfo.openId = openId;
            // Any exception while decrypting makes the whole result null; expireTime defaults to 0
            // when absent.
            authInfo.nickname = AuthCrypto.decrypt(prefs.getString("DD_CS_ANDROID_D", null));
            authInfo.accessToken = AuthCrypto.decrypt(prefs.getString("DD_CS_ANDROID_A", null));
            authInfo.refreshToken = AuthCrypto.decrypt(prefs.getString("DD_CS_ANDROID_B", null));
            authInfo.expireTime = prefs.getLong("DD_CS_ANDROID_H", 0L);
            return authInfo;
        } catch (Exception e) {
            return null;
        }
    }

    public final void writeAuthInfo(AuthInfoImpl info) {
        if (prefs == null || info == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("DD_CS_ANDROID_D", AuthCrypto.encrypt(info.nickname));
        edit.putString("DD_CS_ANDROID_A", AuthCrypto.encrypt(info.accessToken));
        edit.putString("DD_CS_ANDROID_B", AuthCrypto.encrypt(info.refreshToken));
        // The open id is stored as a plain decimal string, which getStoredOpenId parses back,
        // unlike the encrypted fields.
        edit.putString("DD_CS_ANDROID_G", String.valueOf(info.openId));
        edit.putLong("DD_CS_ANDROID_H", info.expireTime);
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning no result.
        edit.apply();
    }

    public final void clearAuthInfo() {
        if (prefs == null) {
            return;
        }
        TraceUtils.logTraceError("[Auth]", "auth info clear", "auth");
        SharedPreferences.Editor edit = prefs.edit();
        // Clears all six auth keys; lgst, tempToken and kickMsg stay in place.
        edit.remove("DD_CS_ANDROID_C"); // 旧版本
        edit.remove("DD_CS_ANDROID_D");
        edit.remove("DD_CS_ANDROID_A");
        edit.remove("DD_CS_ANDROID_B");
        edit.remove("DD_CS_ANDROID_G");
        edit.remove("DD_CS_ANDROID_H");
        edit.apply();
    }

    public void clearKickInfo() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = sp.edit();
            edit.remove("tempToken");
            edit.remove("kickMsg");
            edit.apply();
        } catch (Exception e) {
        }
    }

    public void clearToken() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = sp.edit();
            // Only the access token is removed; refresh token, expiry and open id remain.
            edit.remove("DD_CS_ANDROID_A");
            edit.apply();
        } catch (Exception e) {
        }
    }

    public void logout() {
        try {
            // The state becomes FAILED before the auth keys are cleared, each in its own apply.
            saveLoginState(false);
            clearAuthInfo();
        } catch (Exception e) {
        }
    }

    public final void saveLoginState(boolean success) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        // Stores LoginState codes, which getLoginState reads back with UNKNOWN as fallback.
        edit.putInt("lgst", success ? AuthManager.LoginState.SUCCESS.getCode() : AuthManager.LoginState.FAILED.getCode());
        edit.apply();
    }


    /**
     * 本地缓存OpenId操作
     */
    public long getStoredOpenId() {
        // Reads the plain DD_CS_ANDROID_G string first, and if it is empty, falls back to the
        // encrypted DD_CS_ANDROID_C. A positive result from the fallback is copied into
        // DD_CS_ANDROID_G so later calls take the first path. Each miss is noted on the trace,
        // which the finally block ends on every return path.
        WKTrace trace = null;
        long id = 0L;
        try {
            trace = TraceUtils.startTraceById("[Auth]", "auth", 0L);
            SharedPreferences sp = prefs;
            if (sp == null) {
                trace.logInfo("sp is null");
                return id;
            }

            String openIdStr = sp.getString("DD_CS_ANDROID_G", null);
            if (!TextUtils.isEmpty(openIdStr)) {
                // A stored "0" is only traced; it is still parsed and returned, and getAuthInfo
                // then treats it as no session.
                if ("0".equals(openIdStr)) {
                    trace.logInfo("key: DD_CS_ANDROID_G is 0");
                }
                id = Utils.parseLong(openIdStr);
                return id;
            }
            trace.logInfo("key: DD_CS_ANDROID_G is empty");

            // Reached only when G is empty; an empty C value is traced, but decryption and parsing
            // are still attempted.
            String openIdEnc = sp.getString("DD_CS_ANDROID_C", null);
            if (TextUtils.isEmpty(openIdEnc)) {
                trace.logInfo("key: DD_CS_ANDROID_C is empty");
            }
            String decryptId = AuthCrypto.decrypt(openIdEnc);
            if (TextUtils.isEmpty(decryptId)) {
                trace.logInfo("dec open id is empty");
            }
            id = Utils.parseLong(decryptId);
            // Only a positive id is written back, so zero or negative results never reach G.
            if (id > 0) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("DD_CS_ANDROID_G", String.valueOf(id));
                edit.apply();
            } else {
                trace.logInfo("final open id is 0");
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
        return id;
    }

    public int getLoginState() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return AuthManager.LoginState.UNKNOWN.getCode();
        }
        try {
            // A missing key, or a read that throws, gives UNKNOWN.
            return sp.getInt("lgst", AuthManager.LoginState.UNKNOWN.getCode());
        } catch (Exception e) {
            return AuthManager.LoginState.UNKNOWN.getCode();
        }
    }

    public void saveKickInfo(String tempToken, String kickMsg) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = sp.edit();
            // Both values are encrypted; clearKickInfo removes these same two keys.
            edit.putString("tempToken", AuthCrypto.encrypt(tempToken));
            edit.putString("kickMsg", AuthCrypto.encrypt(kickMsg));
            edit.apply();
        } catch (Exception e) {
        }
    }

    public void saveLoginInfo(String token, String refreshToken, long expireTime) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        try {
            // SUCCESS is applied first in a separate edit; nickname and open id are left
            // unchanged.
            saveLoginState(true);
            SharedPreferences.Editor edit = sp.edit();

            edit.putString("DD_CS_ANDROID_A", AuthCrypto.encrypt(token));
            edit.putString("DD_CS_ANDROID_B", AuthCrypto.encrypt(refreshToken));
            edit.putLong("DD_CS_ANDROID_H", expireTime);
            edit.apply();
        } catch (Exception e) {
        }
    }

    public String getDecryptedValue(String key) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return null;
        }
        try {
            // Decrypts whatever string is stored under key; a missing key passes null to
            // AuthCrypto.decrypt, and any exception yields null.
            return AuthCrypto.decrypt(sp.getString(key, null));
        } catch (Exception e) {
            return null;
        }
    }

    public String getRawValue(String key) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return null;
        }
        try {
            // Returns the stored string as is with no decryption, so it pairs with putRawValue
            // rather than with the encrypting setters.
            return sp.getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public void putRawValue(String key, String value) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = sp.edit();
            // Stored without encryption; in SharedPreferences a null value removes the key.
            edit.putString(key, value);
            edit.apply();
        } catch (Exception e) {
        }
    }
}
