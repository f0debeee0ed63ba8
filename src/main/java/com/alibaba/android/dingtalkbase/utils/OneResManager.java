/*
 * Reads the bundled asset one_res/value.json once, keeps the parsed JSON in a static cache, and
 * answers string or float lookups from its "mob" object. Normalization lookups read
 * mob.normalizations.<key>. Theme lookups pick mob.dark, mob.white or mob.light from the current
 * dark-mode and chat-background state. Every public method returns null for an empty key or a
 * missing entry, so callers must supply their own default.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkui.dark.ChatBackgroundMode;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * OneRes 配置管理类
 */
public final class OneResManager {

    private static final String ONE_RES_ASSETS_DIR = "one_res/";
    private static final String VALUE_JSON_NAME = "value.json";

    private static final String NORMALIZATIONS = "normalizations";

    // 移动端配置，normalizations 挂在其下
    private static final String MOB = "mob";

    /**
     * Walks config → "mob" → "normalizations" → key, passing a null default at each step, so a
     * missing level yields null rather than an exception.
     */
    public static Float getNormalizationFloat(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject configJO = getConfig();
        JSONObject mobConfigJO = FastJsonUtils.getJsonObject(configJO, MOB, null);
        JSONObject normalizationsJO = FastJsonUtils.getJsonObject(mobConfigJO, NORMALIZATIONS, null);
        if (normalizationsJO == null) {
            return null;
        }
        // For example, with {"mob":{"normalizations":{"radius":8}}}, the key "radius" gives 8.0f;
        // an absent key gives null.
        Float result = FastJsonUtils.getFloatObject(normalizationsJO, key, null);
        return result;
    }

    public static String getNormalizationString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject configJO = getConfig();
        JSONObject mobConfigJO = FastJsonUtils.getJsonObject(configJO, MOB, null);
        JSONObject normalizationsJO = FastJsonUtils.getJsonObject(mobConfigJO, NORMALIZATIONS, null);
        if (normalizationsJO == null) {
            return null;
        }
        // Same path as the float lookup, but the value is read as a string.
        String result = FastJsonUtils.getString(normalizationsJO, key, null);
        return result;
    }

    /**
     * 主题分组下取的配置
     */
    public static String getThemeString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        JSONObject configJO = getConfig();
        JSONObject mobConfigJO = FastJsonUtils.getJsonObject(configJO, MOB, null);
        String result = null;
        // Dark mode reads only mob.dark and has no fallback to the light group, so a key missing
        // there returns null.
        if (ThemeHelper.isDarkMode()) {
            // 黑暗模式走 dark
            JSONObject darkJO = FastJsonUtils.getJsonObject(mobConfigJO, "dark", null);
            result = FastJsonUtils.getString(darkJO, key, null);
        } else {
            // 白天模式，有取 white，为空则取 light
            if (ThemeHelper.getChatBackgroundMode() == ChatBackgroundMode.WHITE) {
                JSONObject darkJO = FastJsonUtils.getJsonObject(mobConfigJO, "white", null);
                result = FastJsonUtils.getString(darkJO, key, null);
                if (result != null) {
                    return result;
                }
            }
            JSONObject darkJO = FastJsonUtils.getJsonObject(mobConfigJO, "light", null);
            result = FastJsonUtils.getString(darkJO, key, null);
        }
        return result;
    }

    /**
     * Lazily filled by getConfig and never cleared, so the asset is parsed at most once per
     * process unless it is still null.
     */
    private static JSONObject cache;

    private static JSONObject getConfig() {
        if (cache == null) {
            cache = FastJsonProxy.parseJsonObject(readConfigFile());
            // A missing asset or a parse failure leaves an empty object cached, so later calls
            // return null values without reading the file again.
            if (cache == null) {
                cache = new JSONObject();
            }
        }
        return cache;
    }

    private static String readConfigFile() {
        InputStream typeFaceIS = null;
        String result = null;
        try {
            Context context = DingtalkBase.getInstance().getApplication();
            if (context == null) {
                return null;
            }
            // The asset path resolves to "one_res/value.json" inside the APK assets.
            typeFaceIS = context.getResources().getAssets().open(ONE_RES_ASSETS_DIR + VALUE_JSON_NAME);
            if (typeFaceIS == null) {
                return null;
            }
            // available() only sizes the buffer's starting capacity; the loop below reads until
            // end of stream, so the whole file is copied even if this estimate is short.
            int size = typeFaceIS.available();
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = typeFaceIS.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8. Any failure, including a missing application context, ends in a
            // null return.
            result = new String(out.toByteArray(), "utf-8");
        } catch (Throwable e) {
            result = null;
        } finally {
            FileUtil.closeQuietly(typeFaceIS);
        }
        return result;
    }
}
