/*
 * Fetches app, tenant and user config from the server and hands the parsed entities to ConfigUtils
 * for persistence. Each scope is fetched on the major network executor. shouldFetch drops a
 * request while the same scope and fetch type is already in flight, or while the shared request
 * interval has not yet passed. When the network service is missing, or a tenant or user fetch
 * finds no login, the request is dropped and pendingFetch is set, so fetchIfPending can later
 * replay all scopes in REMOTE_SERVER mode. Construction registers one interceptor with two
 * interceptor managers.
 */
package com.alibaba.taurus.config.core.datacenter;

import android.os.SystemClock;
import android.text.TextUtils;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.network.NetworkThreadPoolExecutorFactory;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.core.ConfigLogger;
import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.network.NetworkService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConfigFetcher {
    private static final String logTag = "ConfigFetcher";
    /**
     * Source-retained markers for the int fetch types; the type is sent in the cc-l header and
     * forms part of the in-flight key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FetchType {
        int REMOTE_CACHE = 0;
        int REMOTE_SERVER = 1;
    }

    public static final String userConfigPath = "/configCenter/getUserConfig";
    public static final String tenantConfigPath = "/one-configuration/getTenantConfig";
    public static final String appConfigPath = "/one-configuration/getAppConfig";
    private static final ConfigFetcher instance = new ConfigFetcher();
    /**
     * inFlightKeys holds the scope plus the type, e.g. "user1" for a user fetch of type
     * REMOTE_SERVER, from shouldFetch until the response returns.
     */
    private boolean pendingFetch = false;
    private final Set<String> inFlightKeys = Collections.synchronizedSet(new HashSet<>(3));
    private long lastRequestTime = 0;
    private ConfigNetworkInterceptor interceptor;

    private ConfigFetcher() {
        interceptor = new ConfigNetworkInterceptor();
        InterceptorManager.a(interceptor);
        com.alibaba.dinggov.taurus.network.InterceptorManager.addInterceptor(interceptor);
    }

    public static ConfigFetcher getInstance() {
        return instance;
    }

    void fetchAll(int type) {
        fetchApp(type);
        fetchTenant(type);
        fetchUser(type);
    }

    public void fetchIfPending() {
        // The flag is cleared before refetching, so a fetch that is blocked again sets it anew
        // rather than being lost.
        if (this.pendingFetch) {
            this.pendingFetch = false;
            this.fetchAll(FetchType.REMOTE_SERVER);
        }
    }

    void fetchApp(int type) {
        fetch(type, "app", appConfigPath);
    }

    void fetchTenant(int type) {
        fetch(type, "tenant", tenantConfigPath);
    }

    private void fetchUser(int type) {
        fetch(type, "user", userConfigPath);
    }

    private void fetch(int type, String key, String path) {
        fetchAsync(type, key, path, false);
    }

    private void fetchAsync(int type, String scope, String path, boolean forceIndexId) {
        NetworkThreadPoolExecutorFactory.getMajorExecutor().execute(() -> {
            fetchFromRemote(scope, type, forceIndexId, path);
        });
    }

    private void fetchFromRemote(String key, int type, boolean forceIndexId, String path) {
        BaseServiceResponse response;
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        int accountType = 0;
        // Only user and tenant fetches need a login; app config is fetched even when logged out.
        if (key.equals("user") ||
                key.equals("tenant")) {
            accountType = 1;
        }
        if (networkService == null) {
            pendingFetch = true;
            return;
        } else {
            if ((LoginManager.getInstance().isLoggedIn() || accountType == 0)) {
                if (!shouldFetch(type, key)) {
                    return;
                }
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                ConfigEntity entity = ConfigCacheManager.getInstance().findConfig(key, "indexId");
                // indexId comes from the scope's cached "indexId" entry and is sent as cc-idx; it
                // is 0 when forced, when the entry is absent, or when its value is empty.
                long indexId = forceIndexId ? 0 : ((entity == null || TextUtils.isEmpty(entity.getValue())) ? 0L : StringUtil.parseLong(entity.getValue()));
                builder.setPath(path)
                        .addHeader("cc-req", "1")
                        .addHeader("cc-code", String.valueOf(1001))
                        .addHeader("cc-l", String.valueOf(type))
                        .addHeader("cc-idx", String.valueOf(indexId))
                        .setMethod("POST");
                // App and tenant requests switch from POST to GET and carry the session token;
                // tenant requests also send the refresh token as cc-tid.
                if ((TextUtils.equals(appConfigPath, path) ||
                        TextUtils.equals(tenantConfigPath, path))) {
                    builder.addHeader("access_token", LoginManager.getInstance().getLoginSession().getToken());
                    builder.setMethod("GET");
                    builder.setEnabled(false);
                }
                if (TextUtils.equals("tenant", key)) {
                    builder.addHeader("cc-tid", LoginManager.getInstance().getRefreshToken());
                }
                response = networkService.sendSync(builder.build(), String.class);
                // Clearing the in-flight key once the call returns lets the next fetch of this
                // scope and type through; a failed response is logged and nothing is persisted.
                inFlightKeys.remove(key + type);
                if (!response.isSuccess()) {
                    ConfigLogger.logError(logTag, "fetchFromRemote(" + key + "," + type + ") failed:"
                            + ((BaseErrorMessage) response.getErrorMessage()).errorCode + ", "
                            + ((BaseErrorMessage) response.getErrorMessage()).errorMsg);
                    return;
                }
            } else {
                // 当前无法拉取，标记待拉取
                pendingFetch = true;
                return;
            }
        }
        inFlightKeys.remove(key + type);
        JSONObject data = null;
        try {
            // The response body is parsed as a JSON object. A parse failure leaves data null and
            // is logged as empty data, and a body that yields no entities persists nothing.
            data = JSON.parseObject((String) response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            List<ConfigEntity> configs = ConfigUtils.parseConfig(key, data, false);
            if (configs.size() > 0) {
                ConfigUtils.persistConfig(configs, key, false);
            }
        } else {
            ConfigLogger.logError(logTag, "fetchFromRemote(" + key + "," + type + ") failed: data is empty!");
        }
    }

    private synchronized boolean shouldFetch(int type, String key) {
        if (inFlightKeys.contains(key + type)) {
            return false;
        }
        inFlightKeys.add(key + type);
        // With no requestInterval configured, the fallback "0" turns throttling off; 60 applies
        // only when the value does not parse. One lastRequestTime serves all scopes, so with an
        // interval of 30, fetchAll lets the first of its three requests through, and the others
        // within 30000 ms return false and free their in-flight keys.
        String requestInterval =
            BundlePlatform.getService(ConfigService.class).getStringConfigWithFallback(
                "app_config",
                "requestInterval", "0");
        int interval = 60;
        try {
            interval = Integer.parseInt(requestInterval);
        } catch (Exception e) {
            //nothing
        }
        long current = SystemClock.elapsedRealtime();
        if (current - lastRequestTime < interval * 1000) {
            inFlightKeys.remove(key + type);
            return false;
        }
        this.lastRequestTime = current;
        return true;
    }

    public void reset() {
    }
}
