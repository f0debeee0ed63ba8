/*
 * Provides environment settings from one bundled release JSON config, which is loaded once through
 * ConfigService when the holder builds the singleton. Host lookups read named fields of that JSON
 * and pass each one through onServer, which lets the lwp.server system property replace every
 * host. The environment type is derived from the config's name field, while setEnvironment only
 * writes a preference.
 */
package com.alibaba.taurus.config.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;

public class EnvConfigImpl implements EnvConfig {

    private static final String logTag = "EnvConfigImpl";

    private static final String configName = "config";
    private static final String releaseConfigPath = "taurus/config/release.json";

    private static final String envKey = "ENV";

    private JSONObject releaseConfig;

    /**
     * The holder class is initialised on the first call, so the constructor and its config load
     * run then, once, and JVM class initialisation serialises concurrent first callers.
     */
    public static EnvConfig getInstance() {
        return Holder.instance;
    }

    private EnvConfigImpl() {
        initConfig(DinggovAppContext.getApplication());
    }

    static class Holder {
        static final EnvConfig instance = new EnvConfigImpl();

        private Holder() {
        }
    }

    @Override
    public String getUrlByType(int type) {
        // Types 1 and 6 both resolve to login_host; any type outside 1 to 7 returns null without
        // reading the config.
        switch (type) {
            case 1:
            case 6:
                return onServer(releaseConfig.getString("login_host"));
            case 2:
                return onServer(releaseConfig.getString("gateway_host"));
            case 3:
                return onServer(releaseConfig.getString("file_upload_host"));
            case 4:
                return onServer(releaseConfig.getString("file_download_host"));
            case 5:
                return onServer(releaseConfig.getString("long_link_host"));
            case 7:
                return onServer(releaseConfig.getString("long_link_host_lws"));
            default:
                return null;
        }
    }

    /**
     * The setting lwp.server, when given, names the address of the servers on this machine (the
     * stand-ins that the README's command starts), and every host is taken to it.
     */
    private static String onServer(String host) {
        // Surrounding whitespace and trailing slashes are stripped, so a value such as
        // "host:8080//" becomes "host:8080"; an unset or blank property leaves the config host
        // unchanged.
        String server = System.getProperty("lwp.server", "").trim().replaceAll("/+$", "");
        return server.isEmpty() ? host : server;
    }

    @Override
    public JSONObject getConfigJson() {
        return releaseConfig;
    }

    private void initConfig(Context context) {
        loadConfig(context);
    }

    private void loadConfig(Context context) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        releaseConfig = configService.getJsonConfig(context, releaseConfigPath);
    }

    /**
     * Stores the type in the "config" preferences under "ENV".
     */
    @Override
    public void setEnvironment(int envType) {
        DinggovAppContext.getApplication().getSharedPreferences(configName, Context.MODE_PRIVATE)
                .edit().putInt(envKey, envType).apply();
    }

    @Override
    public int getEnvType() {
        String envName;
        // Returns 1 or 2 when the name contains the matching marker text, checked in that order,
        // so a name containing both yields 1; a missing config, an empty name or any other name
        // yields 0.
        if (releaseConfig != null) {
            envName = releaseConfig.getString("name");
            if (!TextUtils.isEmpty(envName)) {
                if (envName.contains("日常")) {
                    return 1;
                }
                if (envName.contains("预发")) {
                    return 2;
                }
            }
        }
        return 0;
    }

}
