/*
 * Holds the gateway key and secret as a lazily built, process-wide singleton. The constructor
 * chooses the names to look up, defaulting to apiKey and apiSecret. These are overridden by
 * gateway_api_key_name and gateway_api_secret_name in the environment config JSON when present and
 * non-empty. Each name is then passed to SecurityService.digest. Both values are fixed at the
 * first getInstance call, so later config changes are not seen.
 */
package com.alibaba.android.taurus.extension.open.net;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;

public class OpenBridgeGatewayInfo {
    private static volatile OpenBridgeGatewayInfo instance = null;
    private static final String apiKeyNameKey = "gateway_api_key_name";
    private static final String apiSecretNameKey = "gateway_api_secret_name";
    private static final String defaultApiKeyField = "apiKey";
    private static final String defaultApiSecretField = "apiSecret";
    public final String apiKey;
    public final String apiSecret;
    /**
     * The field initializer runs before the constructor body, which is why the constructor can
     * already call digest on it.
     */
    SecurityService securityService = BundlePlatform.getService(SecurityService.class);

    /**
     * Double-checked locking on the volatile instance builds it at most once, even with concurrent
     * callers.
     */
    public static OpenBridgeGatewayInfo getInstance() {
        if (instance == null) {
            synchronized (OpenBridgeGatewayInfo.class) {
                if (instance == null) {
                    instance = new OpenBridgeGatewayInfo();
                }
            }
        }
        return instance;
    }

    private OpenBridgeGatewayInfo() {
        String apiKeyName = defaultApiKeyField;
        String apiSecretName = defaultApiSecretField;
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // A missing service, config or JSON object at any step leaves the default names in place.
        if (null != configService) {
            EnvConfig config = configService.getEnvConfig();
            if (null != config) {
                JSONObject configObject = config.getConfigJson();
                if (null != configObject) {
                    String apiKeyNameFromConfig = configObject.getString(apiKeyNameKey);
                    if (!TextUtils.isEmpty(apiKeyNameFromConfig)) {
                        apiKeyName = apiKeyNameFromConfig;
                    }
                    String apiSecretNameFromConfig = configObject.getString(apiSecretNameKey);
                    if (!TextUtils.isEmpty(apiSecretNameFromConfig)) {
                        apiSecretName = apiSecretNameFromConfig;
                    }
                }
            }
        }

        apiKey = securityService.digest(apiKeyName);
        apiSecret = securityService.digest(apiSecretName);
    }
}
