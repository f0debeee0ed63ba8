/*
 * Answers config lookups that bypass the cache manager, and picks a source on each call from the
 * enable_gaea_config flavor flag. When the flag is on, it reads a per-user gray preferences file
 * named after the access token; when it is off, it reads the shared "config_sp" preferences under
 * the app-scope key. A local boolean value may be plain "true"/"false" or a JSON sampling rule,
 * which is resolved by blacklist, then whitelist, then a bucket computed deterministically from
 * the access token and memoised in integerCache.
 */
package com.alibaba.taurus.config.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.taurus.config.StatelessConfigService;
import com.alibaba.taurus.config.core.datacenter.ConfigSampling;
import com.alibaba.taurus.config.core.datacenter.ConfigUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class StatelessConfigServiceImpl implements StatelessConfigService {

    private static final String logTag = "StatelessConfigService";
    private final Map<String, Integer> integerCache = new HashMap<>();
    private final SharedPreferences prefs;

    public StatelessConfigServiceImpl() {
        Context context = DinggovAppContext.getApplication();
        this.prefs = context.getSharedPreferences("config_sp", Context.MODE_PRIVATE);
    }

    @Override
    public String getStatelessString(String key, String defaultValue) {
        if (FlavorConfigUtils.getBooleanConfig(R.string.enable_gaea_config, false)) {
            return getGrayConfigWithSp(key, defaultValue);
        } else {
            return getLocalConfig(key, defaultValue);
        }
    }

    @Override
    public boolean getStatelessBoolean(String key, boolean defaultValue) {
        if (FlavorConfigUtils.getBooleanConfig(R.string.enable_gaea_config, false)) {
            // Boolean.parseBoolean accepts only "true", ignoring case, so any other stored text
            // reads as false rather than as the default.
            String strValue = getGrayConfigWithSp(key, String.valueOf(defaultValue));
            return Boolean.parseBoolean(strValue);
        } else {
            String value = getLocalConfig(key, "");
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            // A value that is not a plain boolean is parsed as a ConfigSampling JSON; if parsing
            // fails, the default is returned.
            if ("true".equals(value) || "false".equals(value)) {
                return Boolean.parseBoolean(value);
            } else {
                try {
                    ConfigSampling sampling = JSON.parseObject(value, ConfigSampling.class);
                    return hitSampling(sampling, defaultValue);
                } catch (Exception e) {
                    // Intentionally empty
                }
            }
            return defaultValue;
        }
    }

    private String getLocalConfig(String key, String defaultValue) {
        // Uses the same "app"/"app_config" key in the same "config_sp" file that
        // ConfigCacheManager reads on an app cache miss, so both read one stored value.
        key = ConfigUtils.buildConfigKey("app", "app_config", key);
        String app = prefs.getString(key, defaultValue);
        return app == null ? defaultValue : app;
    }

    private boolean hitSampling(ConfigSampling sampling, boolean defaultValue) {
        if (sampling == null) {
            return defaultValue;
        }
        try {
            // The range needs exactly two bounds, both inclusive; no login token means the
            // default, and a blacklist hit wins over a whitelist hit.
            if (sampling.range == null || sampling.range.size() != 2) {
                return defaultValue;
            }
            String accessToken = LoginManager.getInstance().getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                return defaultValue;
            }
            if (sampling.black != null && sampling.black.contains(accessToken)) {
                return false;
            }
            if (sampling.white != null && sampling.white.contains(accessToken)) {
                return true;
            }
            return inRange(sampling.range.get(0), sampling.range.get(1), accessToken);
        } catch (Exception e) {
            ConfigLogger.logException(logTag, "hitSampling:", e);
        }
        return defaultValue;
    }

    private boolean inRange(int start, int end, String cookie) {
        int bucket = getBucket(cookie);
        return bucket >= start && bucket <= end;
    }

    private int getBucket(String key) {
        Integer bucket = integerCache.get(key);
        if (bucket == null) {
            // Seeding Random with the token hash makes the bucket repeatable for a given token;
            // nextInt can be negative, so the bucket lies in -4999..4999, and a range such as [0,
            // 2499] covers only the non-negative buckets.
            long hash = hashString(key);
            Random random = new Random(hash);
            bucket = random.nextInt() % 5000;
            integerCache.put(key, bucket);
        }
        return bucket;
    }

    /**
     * 将一个字符串转为一个整型的哈希值（保证相同字符串的hash值相同）
     */
    private long hashString(String key) {
        // Folds each code unit in as hash*10 + code, e.g. "AB" gives 65*10+66 = 716; null or empty
        // gives 0, and long strings wrap around on long overflow.
        long hash = 0;

        if (key != null && !"".equals(key)) {
            int len = key.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    hash = hash * 10 + key.codePointAt(i);
                }
            }
        }

        return hash;
    }

    private String getGrayConfigWithSp(String key, String defaultValue) {
        String accessToken = LoginManager.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return defaultValue;
        }
        SharedPreferences mSp = DinggovAppContext.getApplication().getSharedPreferences(
            "grayfunc" + accessToken, Context.MODE_PRIVATE);
        // The stored value is read as a JSON array, and the "value" field of its first element is
        // returned, e.g. [{"value":"true"}] gives "true"; an empty array or a parse failure keeps
        // the default.
        String value = mSp.getString("general|" + key, "");
        if (TextUtils.isEmpty(value)) {
            ConfigLogger.logInfo(logTag, "getGrayConfigWithSp: value is empty!");
            return defaultValue;
        }
        try {
            JSONArray tempArr = JSON.parseArray(value);
            if (tempArr.size() > 0) {
                defaultValue = tempArr.getJSONObject(0).getString("value");
            }
        } catch (Exception e) {
            ConfigLogger.logException(logTag, "getGrayConfigWithSp failed: ", e);
            e.printStackTrace();
        }
        ConfigLogger.logInfo(logTag, "getGrayConfigWithSp: " + key + " ---- " + defaultValue);
        return defaultValue;
    }
}
