/*
 * Wraps the native gray-release config engine behind a singleton and caches looked-up values in
 * memory. init registers the native side, and initialize must then succeed. Until initialized is
 * set, setters and lifecycle calls return after logging, and getters return the caller's default.
 * Getters build a key from main class, key and optionally org ID, and return a cached non-empty
 * value. Otherwise they ask the native layer and store its answer. Config-change events from
 * native code evict cache entries before being forwarded to the delegate given to
 * setConfigServiceDelegate.
 */
package com.alibaba.taurus.grayfunc;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alibaba.taurus.grayfunc.jni.GrayFuncJni;
import com.alibaba.taurus.grayfunc.model.ConfigServiceDelegate;
import com.alibaba.taurus.grayfunc.model.Storage;
import com.alibaba.taurus.grayfunc.model.UserInfo;

import java.nio.charset.Charset;
import java.util.Map;

public class GrayFuncManager {
    public static String TAG = "GrayFuncManager";
    public static final String ANDROID_SUFFIX = "_android";
    public static final String COMMON_SUFFIX = "_common";
    /**
     * Null until initialize runs. Keys come from buildKey, with "_" and the org ID appended by the
     * org variants. Boolean results are stored as "true" or "false".
     */
    public LruCache<String, String> cache;
    private GrayFuncJni jni = null;
    /**
     * The caller's listener. The wrapper installed by initialize forwards each event to it only
     * when non-null, so it may be set before or after initialize.
     */
    private ConfigServiceDelegate configServiceDelegate;
    private boolean initialized = false;

    private GrayFuncManager() {
        jni = new GrayFuncJni();
    }

    public static final GrayFuncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Neither checks nor sets initialized, and a failure is only logged, so initialize still runs
     * and can mark the manager ready afterwards.
     */
    public void init() {
        try {
            jni.init();
            logInfo("grayfunc regist");
        } catch (Exception e) {
            logError("*****grayfunc setConfigServiceDelegate exception", e);
        }
    }

    public void initialize() {
        try {
            logInfo("grayfunc init");
            // Heap limit in kilobytes, with the cache capacity set to one thirty-second of it. For
            // a 256 MB heap, 262144 / 32 gives 8192.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 32;
            logInfo("init lrucache size: " + cacheSize);
            cache = new LruCache<String, String>(cacheSize) {
                @Override
                protected int sizeOf(String key, String value) {
                    // Entries are weighed by the byte length of the value in the default charset;
                    // the key adds nothing.
                    return byteSize(key, value);
                }

                protected int byteSize(String key, String value) {
                    return value.getBytes(Charset.defaultCharset()).length;
                }
            };
            this.jni.setConfigServiceDelegate(new ConfigServiceDelegate() {
                @Override
                public void onConfigChanged(int source, String mainClass, Map<String, String> configMap) {
                    // Only keys whose new value is non-empty are evicted. They use the same key
                    // form as getString, so the next read goes back to the native layer.
                    if (cache != null && configMap != null) {
                        for (String key : configMap.keySet()) {
                            String val = configMap.get(key);
                            if (!TextUtils.isEmpty(val)) {
                                cache.remove(buildKey(mainClass, key));
                            }
                        }
                    }

                    logInfo("grayfunc onConfigChanged");
                    if (configServiceDelegate != null) {
                        configServiceDelegate.onConfigChanged(source, mainClass, configMap);
                    }
                }

                @Override
                public void onConfigServiceStartedSuccess() {
                    logInfo("grayfunc onConfigServiceStartedSuccess");
                    if (configServiceDelegate != null) {
                        configServiceDelegate.onConfigServiceStartedSuccess();
                    }
                }

                @Override
                public void onConfigServiceStartedFailure(int code, String message) {
                    logInfo("grayfunc onConfigServiceStartedFailure:" + message);
                    if (configServiceDelegate != null) {
                        configServiceDelegate.onConfigServiceStartedFailure(code, message);
                    }
                }
            });
            // Set only after both the cache and the native delegate are in place. Any exception
            // leaves the manager uninitialized, and all later calls fall back.
            initialized = true;
        } catch (Exception e) {
            initialized = false;
            logError("grayfunc setConfigServiceDelegate exception", e);
        }
    }

    public void setConfigServiceDelegate(ConfigServiceDelegate delegate) {
        this.configServiceDelegate = delegate;
    }

    public void setUserInfo(UserInfo userInfo) {
        if (!initialized) {
            logInfo("grayfunc not init");
            return;
        }
        // A null argument returns silently after the initialized check, without logging.
        if (userInfo == null) {
            return;
        }
        try {
            this.jni.setUserInfo(userInfo);
        } catch (Exception e) {
            logError("grayfunc setUserInfo exception", e);
        }
    }

    public void setDatabaseHandler(Storage storage) {
        if (!initialized) {
            logInfo("grayfunc not init");
            return;
        }
        if (storage == null) {
            return;
        }
        try {
            this.jni.setDatabaseHandler(storage);
        } catch (Exception e) {
            logError("grayfunc setDatabaseHandler exception", e);
        }
    }

    public void syncStart() {
        if (!initialized) {
            logInfo("grayfunc not init");
            return;
        }
        try {
            this.jni.SyncStart();
        } catch (Exception e) {
            logError("grayfunc syncStart exception", e);
        }
    }

    public void shutdown() {
        if (!initialized) {
            logInfo("grayfunc not init");
            return;
        }
        try {
            this.jni.shutdown();
        } catch (Exception e) {
            logError("grayfunc shutdown exception", e);
        }
    }

    /*
   * 获取灰度开关结果
   */
    public String getString(String mainClass, String key, String defaultValue) {
        if (!initialized) {
            logInfo("grayfunc not init");
            return defaultValue;
        }
        try {
            String cur_key = buildKey(mainClass, key);
            String value = cache.get(cur_key);
            // An empty cached string counts as a miss, so the value is fetched again from native
            // code.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            value = this.jni.getString(mainClass, key, defaultValue);
            // A null from the native layer is returned as is and not cached, so the next call asks
            // native code again.
            if (value != null) {
                cache.put(cur_key, value);
            }
            return value;
        } catch (Exception e) {
            logError("grayfunc getString exception", e);
            return defaultValue;
        }
    }

    /*
   * 获取灰度开关结果
   * 返回指定组织ID的灰度配置
   */
    public String getStringWithOrgId(String mainClass, String key, long orgId, String defaultValue) {
        if (!initialized) {
            logInfo("grayfunc not init");
            return defaultValue;
        }
        try {
            // Main class "a", key "b" and org 7 give "a_b_7", kept apart from the "a_b" entry that
            // getString uses.
            String cur_key = buildKey(mainClass, key) + "_" + orgId;
            String value = cache.get(cur_key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            value = this.jni.getStringWithOrgId(mainClass, key, orgId, defaultValue);
            if (value != null) {
                cache.put(cur_key, value);
            }
            return value;
        } catch (Exception e) {
            logError("grayfunc getStringWithOrgId exception", e);
            return defaultValue;
        }
    }

    /*
   * 获取灰度开关结果
   */
    public boolean getBoolean(String mainClass, String key, boolean defaultValue) {
        if (!initialized) {
            logInfo("grayfunc not init");
            return defaultValue;
        }
        try {
            String cur_key = buildKey(mainClass, key);
            String value = cache.get(cur_key);
            // On a miss the native result is cached as text, and later hits parse it back. Any
            // text other than "true", ignoring case, reads as false.
            if (TextUtils.isEmpty(value)) {
                boolean result = this.jni.getBoolean(mainClass, key, defaultValue);
                cache.put(cur_key, result + "");
                return result;
            }

            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            logError("grayfunc getString exception", e);
            return defaultValue;
        }
    }

  /*
   * 获取灰度开关结果
   * 返回指定组织ID的灰度开关
   */
    public boolean getBooleanWithOrgId(String mainClass, String key, long orgId, boolean defaultValue) {
        if (!initialized) {
            logInfo("grayfunc not init");
            return defaultValue;
        }
        try {
            String cur_key = buildKey(mainClass, key) + "_" + orgId;
            String value = cache.get(cur_key);
            if (TextUtils.isEmpty(value)) {
                // Same flow as getBoolean, but under the org-suffixed key, so each org ID gets its
                // own cached answer.
                boolean result = this.jni.getBooleanWithOrgId(mainClass, key, orgId, defaultValue);
                cache.put(cur_key, result + "");
                return result;
            }

            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            logError("grayfunc getString exception", e);
            return defaultValue;
        }
    }

    private void logError(String message, Throwable tr) {
        Log.e(TAG, "******" + message, tr);
    }

    private void logInfo(String message) {
        Log.i(TAG, "******" + message);
    }

    public void setDebuggable(boolean debug) {
        if (!initialized) {
            logInfo("grayfunc not init");
            return;
        }
        try {
            // The catch takes Throwable, so errors from the native call, not only exceptions, are
            // logged instead of propagating.
            this.jni.setDebuggable(debug);
        } catch (Throwable tr) {
            logError("grayfunc setDebuggable exception", tr);
        }
    }

    public void disableFastConfig() {
        if (!initialized) {
            logInfo("grayfunc not init");
            return;
        }
        try {
            this.jni.disableFastConfig();
        } catch (Throwable tr) {
            logError("grayfunc disableFastConfig exception", tr);
        }
    }

    private String buildKey(String mainClass, String field) {

        // A null or empty main class becomes "general", so ("", "k") and (null, "k") both give
        // "general_k".
        if (TextUtils.isEmpty(mainClass)) {
            mainClass = "general";
        }
        return mainClass + "_" + field;
    }


    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once across threads.
     */
    static class SingletonHolder {
        private static final GrayFuncManager INSTANCE = new GrayFuncManager();

        private SingletonHolder() {}
    }
}
