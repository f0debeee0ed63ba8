/*
 * Holds process-wide gateway credentials and the server-to-client clock offset in a lazily created
 * singleton. The constructor reads optional key and secret names from the environment config,
 * falling back to fixed names, and stores their digests from SecurityService. It also registers a
 * listener that zeroes the offset whenever the app goes to the background, unless config turns
 * this off.
 */
package com.alibaba.dinggov.taurus.network.result;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;

public class GatewayInfo {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance, and
     * the class lock ensures only one instance is created.
     */
    private static volatile GatewayInfo instance;

    public static GatewayInfo getInstance() {
        if (null == instance) {
            synchronized (GatewayInfo.class) {
                if (null == instance) {
                    instance = new GatewayInfo();
                }
            }
        }
        return instance;
    }

    private static final String LOG_TAG = "gatewayInfo";
    // 网关发布的appKey
    public final String apiKey;
    // 网关发布的appSecret
    public final String apiSecret;


    // 服务器时间与客户端时间差值
    public volatile long serverTimeOffset = 0;

    private static final String RESET_OFFSET_BG_KEY = "network_reset_time_offset_bg";

    private static final String API_KEY_NAME_KEY = "gateway_api_key_name";

    private static final String API_SECRET_NAME_KEY = "gateway_api_secret_name";

    private static final String DEFAULT_API_KEY_NAME = "apiKey";

    private static final String DEFAULT_API_SECRET_NAME = "apiSecret";

    private GatewayInfo() {
        registerBackgroundResetListener();

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String apiKeyName = DEFAULT_API_KEY_NAME;
        String apiSecretName = DEFAULT_API_SECRET_NAME;
        // Each configured name replaces its default only when it is non-empty; a missing service,
        // env or config keeps the defaults.
        if (configService != null) {
            EnvConfig env = configService.getEnvConfig();
            if (env != null) {
                JSONObject config = env.getConfigJson();
                if (config != null) {
                    String tempKey = config.getString(API_KEY_NAME_KEY);
                    if (!TextUtils.isEmpty(tempKey)) {
                        apiKeyName = tempKey;
                    }
                    String tempSecret = config.getString(API_SECRET_NAME_KEY);
                    if (!TextUtils.isEmpty(tempSecret)) {
                        apiSecretName = tempSecret;
                    }
                }
            }
        }
        // securityService is already set here, because Java runs field initializers, including the
        // one declared below, before the constructor body.
        apiKey = securityService.digest(apiKeyName);
        apiSecret = securityService.digest(apiSecretName);
    }


    SecurityService securityService = BundlePlatform.getService(SecurityService.class);

    /**
     * These accessors are synchronized, but the public volatile field can also be read or written
     * directly without the lock.
     */
    public synchronized long getServerTimeOffset() {
        return serverTimeOffset;
    }

    private void registerBackgroundResetListener() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            if (isBackgroundResetEnabled(configService)) {
                AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {

                    @Override
                    public void onAppForeground() {
                    }

                    @Override
                    public void onAppBackground() {
                        // Resets the offset to 0 through the synchronized setter, which also logs
                        // the change.
                        setServerTimeOffset(0);
                    }
                });
            }
        } else {
            NetworkLogger.logMessage(LOG_TAG, "configService is null ");
        }
    }

    private boolean isBackgroundResetEnabled(ConfigService configService) {
        // The setting defaults to "true"; Boolean.parseBoolean treats anything but a
        // case-insensitive "true" as false, so e.g. "yes" turns the reset off.
        String value = configService.getStringConfigWithFallback("app_config", RESET_OFFSET_BG_KEY, "true");
        NetworkLogger.logInfo(LOG_TAG, "value = " + value);
        return Boolean.parseBoolean(value);
    }

    public synchronized void setServerTimeOffset(long offset) {
        NetworkLogger.logMessage(LOG_TAG, "updateServerTimeOffset: " + offset);
        serverTimeOffset = offset;
    }
}
