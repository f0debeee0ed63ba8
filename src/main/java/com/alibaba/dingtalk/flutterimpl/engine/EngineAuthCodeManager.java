package com.alibaba.dingtalk.flutterimpl.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Holds the Flutter engine's authorization argument ("--user-authorization-code=..."), which the
 * start sets once and the engine setups pass on to the engine. It is kept in the app's
 * preferences too, so that a process that did not run the start still finds it.
 */
public class EngineAuthCodeManager {

    private static final String PREFS = "flutter_engine_auth";
    private static final String KEY_AUTH_CODE = "auth_code";
    private static final EngineAuthCodeManager INSTANCE = new EngineAuthCodeManager();

    private volatile String authCode;

    public static EngineAuthCodeManager getInstance() {
        return INSTANCE;
    }

    public void setAuthCode(Context context, String code) {
        authCode = code;
        if (context != null) {
            prefs(context).edit().putString(KEY_AUTH_CODE, code).apply();
        }
    }

    /**
     * The code last set, or null when none was.
     */
    public String getAuthCode(Context context) {
        if (authCode == null && context != null) {
            authCode = prefs(context).getString(KEY_AUTH_CODE, null);
        }
        return authCode;
    }

    /**
     * True when an authorization code is known, so the engine can start with it.
     */
    public boolean isSupported(Context context) {
        return !TextUtils.isEmpty(getAuthCode(context));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
