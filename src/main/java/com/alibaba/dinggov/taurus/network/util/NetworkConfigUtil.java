/*
 * Feeds two "app_config" settings into NetworkConfigCenter: background request blocking and a
 * background URL whitelist. init registers the singleton as a config listener and pushes the
 * current blocking value once. Later changes arrive through onConfigChanged, which forwards only
 * non-empty values. Both paths parse the blocking value with Boolean.parseBoolean.
 */
package com.alibaba.dinggov.taurus.network.util;

import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;

import java.util.Map;

public class NetworkConfigUtil implements ConfigChangedListener {
    private static final String TAG = "NetworkConfigUtil";
    private static final String FORBIDDEN_BG_KEY = "network_request_forbidden_bg";
    private static final String WHITE_LIST_BG_KEY = "network_url_white_list_bg";
    private String configNamespace = "app_config";


    private NetworkConfigUtil() {

    }

    public static NetworkConfigUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once, even across threads.
     */
    static class Holder {
        static final NetworkConfigUtil INSTANCE = new NetworkConfigUtil();

        private Holder() {
        }
    }

    public void init() {
        NetworkConfigCenter.c(60 * 1000);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // Without the config service, only the 60 * 1000 value is passed on; no listener is added
        // and no initial value is pushed.
        if (configService != null) {
            configService.addConfigListener(configNamespace, this);
            NetworkConfigCenter.h(readForbiddenBg(configService));
        } else {
            NetworkLogger.logMessage(TAG,"configService is null ");
        }

    }


    @Override
    public void onConfigChanged(String namespace, Map<String, String> configs) {
        // Other namespaces are ignored. An empty or missing value leaves the earlier setting
        // untouched. For the blocking key, any text other than "true" (in any letter case) parses
        // to false.
        if (TextUtils.equals(configNamespace, namespace)) {
            String value = configs.get(FORBIDDEN_BG_KEY);
            if (!TextUtils.isEmpty(value)) {
                boolean enable = Boolean.parseBoolean(value);
                NetworkConfigCenter.h(enable);
                NetworkLogger.logDebug(TAG, "forbiddenBgStr changed is  " + enable);
            } else {
                NetworkLogger.logMessage(TAG,"forbiddenBgStr changed is null ");
            }
            value = configs.get(WHITE_LIST_BG_KEY);
            if (!TextUtils.isEmpty(value)) {
                NetworkConfigCenter.b(value);
                NetworkLogger.logDebug(TAG, "whiteList changed is  " + value);
            } else {
                NetworkLogger.logMessage(TAG,"whiteList changed is null ");
            }
        }

    }

    private boolean readForbiddenBg(ConfigService configService) {
        // The "" fallback parses to false, so blocking starts off when the key is absent.
        String value = configService.getStringConfigWithFallback(configNamespace, FORBIDDEN_BG_KEY, "");
        NetworkLogger.logInfo(TAG,"value = " + value);
        return Boolean.parseBoolean(value);
    }
}
