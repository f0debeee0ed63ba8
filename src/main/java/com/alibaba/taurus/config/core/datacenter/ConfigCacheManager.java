/*
 * Keeps the in-memory config caches for the app, tenant and user scopes in one singleton map and
 * answers lookups from them. The app cache exists from construction. initCaches replaces the
 * tenant and user caches with empty ones, refills scopes from the database on the IO pool, ensures
 * one ConfigObserver per scope and then starts a remote fetch of all scopes. Observers write
 * changed entity lists into their scope's cache and notify listeners. getConfig falls back from
 * user to tenant to app, and app misses are also read from the "config_sp" preferences.
 */
package com.alibaba.taurus.config.core.datacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.core.ConfigLogger;
import com.alibaba.taurus.config.core.db.ConfigDatabaseFactory;
import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.config.core.notify.ConfigNotifyCenter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCacheManager {

    private static final String logTag = "ConfigCacheManager";
    private final SharedPreferences prefs;
    private final Map<String, ConfigCache> caches;
    /**
     * One observer per scope is kept here, so repeated initCaches calls reuse the same instance;
     * the observers map is what getObserver hands out.
     */
    private Observer<List<ConfigEntity>> appObserver;
    private Observer<List<ConfigEntity>> userObserver;
    private Observer<List<ConfigEntity>> tenantObserver;
    private final Map<String, Observer<List<ConfigEntity>>> observers;

    public static ConfigCacheManager getInstance() {
        return ConfigCacheManagerHolder.instance;
    }

    private ConfigCacheManager() {
        this.caches = new ConcurrentHashMap<>(5);
        this.observers = new ConcurrentHashMap<>(3);
        this.caches.put("app", new ConfigCache("app"));
        this.prefs = DinggovAppContext.getApplication().getSharedPreferences(
            "config_sp", Context.MODE_PRIVATE);
    }

    void initCaches() {
        // Each call installs fresh, empty tenant and user caches; they stay empty when no access
        // token is present, because only the app cache is reloaded then.
        ConfigCache tenantCache = new ConfigCache("tenant");
        ConfigCache userCache = new ConfigCache("user");
        this.caches.put("tenant", tenantCache);
        this.caches.put("user", userCache);

        refreshCache("app", this.caches.get("app"));
        if (!TextUtils.isEmpty(LoginManager.getInstance().getAccessToken())) {
            refreshCache("user", userCache);
            refreshCache("tenant", tenantCache);
        }
        // The database loads are queued on the IO pool and this fetch is asynchronous as well, so
        // lookups made just after initCaches may miss entries that are still loading.
        ConfigFetcher.getInstance().fetchAll(ConfigFetcher.FetchType.REMOTE_SERVER);
    }

    private void refreshCache(String key, ConfigCache cache) {
        ThreadPool.getInstance().getIoPool().execute(() -> loadFromDb(key, cache));
        ensureObserver(key);
    }

    private static void loadFromDb(String key, ConfigCache cache) {
        try {
            // A failure while reading the database is logged and keeps the entries already put, so
            // a scope can end up partly filled.
            List<ConfigEntity> configs = ConfigDatabaseFactory.INSTANCE.getConfigDataSource().findAll(key);
            for (ConfigEntity c : configs) {
                cache.put(c);
            }
        } catch (Throwable e) {
            ConfigLogger.logException(logTag, "initGlobal:", e);
        }
    }

    private void ensureObserver(String key) {
        if ("app".equals(key)) {
            if (this.appObserver == null) {
                this.appObserver = new ConfigObserver("app");
            }
            // Any scope other than app, user or tenant gets no observer, and getObserver returns
            // null for it.
            this.observers.put(key, this.appObserver);
        } else if ("user".equals(key)) {
            if (this.userObserver == null) {
                this.userObserver = new ConfigObserver("user");
            }
            this.observers.put(key, this.userObserver);
        } else if ("tenant".equals(key)) {
            if (this.tenantObserver == null) {
                this.tenantObserver = new ConfigObserver("tenant");
            }
            this.observers.put(key, this.tenantObserver);
        }
    }

    public Observer<List<ConfigEntity>> getObserver(String scope) {
        return this.observers.get(scope);
    }

    /**
     * Removing the caches, rather than clearing them, makes user and tenant lookups return null
     * with a "not init" log until initCaches, getOrCreateCache or an observer update recreates
     * them.
     */
    void clearTenantAndUser() {
        this.caches.remove("tenant");
        this.caches.remove("user");
    }

    public ConfigEntity getConfig(String namespace, String key) {
        // Looks up the fixed namespaces user_config, tenant_config and app_config in that order
        // and returns the first hit, or null when all three miss.
        ConfigEntity entity = getUserConfig("user_config", key);
        if (entity == null) {
            entity = getTenantConfig("tenant_config", key);
            if (entity == null) {
                entity = getAppConfig("app_config", key);
                if (entity != null) {
                    GDLogUtil.info("TaurusConfig", logTag, "use app config:" + namespace + "_" + key + "  value is " + entity.getValue());
                }
            } else {
                GDLogUtil.info("TaurusConfig", logTag, "use tenant config:" + namespace + "_" + key + "  value is " + entity.getValue());
            }
        } else {
            GDLogUtil.info("TaurusConfig", logTag, "use user config:" + namespace + "_" + key + "  value is " + entity.getValue());
        }
        return entity;
    }

    ConfigEntity findConfig(String scope, String key) {
        // The scope name both selects a cache and is passed on as the namespace:
        // findConfig("tenant", "indexId") maps to 2 and reads the tenant cache with namespace
        // "tenant" and key "indexId". An unknown scope falls through to the app cache.
        int defaultScope = -1;
        switch (scope) {
            case "tenant":
                defaultScope = 2;
                break;
            case "tenant_config":
                defaultScope = 3;
                break;
            case "user":
                defaultScope = 0;
                break;
            case "user_config":
                defaultScope = 1;
                break;
            case "app":
                defaultScope = 4;
                break;
            case "app_config":
                defaultScope = 5;
                break;
            default:
                // Intentionally empty
        }
        switch (defaultScope) {
            case 0:
            case 1:
                return getUserConfig(scope, key);
            case 4:
            case 5:
                return getAppConfig(scope, key);
            case 2:
            case 3:
                return getTenantConfig(scope, key);
            default:
                // Intentionally empty
        }
        return getAppConfig(scope, key);
    }

    private ConfigEntity getUserConfig(String namespace, String key) {
        ConfigCache userCache;
        ConfigEntity temp = null;
        userCache = this.caches.get("user");
        if (userCache != null) {
            temp = userCache.get(namespace, key);
        } else {
            ConfigLogger.logError(logTag, "user not init!");
        }
        return temp;
    }

    private ConfigEntity getTenantConfig(String namespace, String key) {
        ConfigCache tenantCache;
        ConfigEntity temp = null;
        tenantCache = this.caches.get("tenant");
        if (tenantCache != null) {
            temp = tenantCache.get(namespace, key);
        } else {
            ConfigLogger.logError(logTag, "tenant not init!");
        }
        return temp;
    }

    private ConfigEntity getAppConfig(String namespace, String key) {
        // On a cache miss the value is read from the "config_sp" preferences under the same built
        // key and memoised in the app cache as a new entity with an empty last field, so later
        // calls skip the preferences.
        String realKey = ConfigUtils.buildConfigKey("app", namespace, key);
        ConfigCache appCache;
        ConfigEntity entity = null;
        appCache = this.caches.get("app");
        if (appCache != null) {
            entity = appCache.get(namespace, key);
            if (entity == null) {
                String value = prefs.getString(realKey, null);
                if (value != null) {
                    entity = new ConfigEntity("app", namespace, key, value, "");
                    appCache.put(entity);
                }
            }
        } else {
            ConfigLogger.logError(logTag, "app not init!");
        }
        return entity;
    }

    ConfigCache getOrCreateCache(String key) {
        // Locks on the caches map, as clearCache and ConfigObserver.updateCache do, so these
        // callers do not create a scope's cache twice.
        synchronized (this.caches) {
            ConfigCache cache = caches.get(key);
            if (cache == null) {
                cache = new ConfigCache(key);
                this.caches.put(key, cache);
            }
            return cache;
        }
    }

    void clearCache(String scope) {
        synchronized (this.caches) {
            ConfigCache cache = caches.get(scope);
            if (cache != null) {
                cache.clear();
            }
        }
    }

    static class ConfigCacheManagerHolder {
        /**
         * Built when getInstance first uses the holder class, so the constructor's preferences
         * access happens at that point.
         */
        private static final ConfigCacheManager instance = new ConfigCacheManager();

        private ConfigCacheManagerHolder() {
        }
    }

    /**
     * 将变更的配置写入对应作用域的缓存并通知监听者
     */
    class ConfigObserver implements Observer<List<ConfigEntity>> {

        private final String scope;

        @Override
        public void onChanged(List<ConfigEntity> configs) {
            updateCache(configs);
        }

        public ConfigObserver(String scope) {
            this.scope = scope;
        }

        /**
         * A missing cache, such as one removed by clearTenantAndUser, is recreated before the
         * entities are written. A null list changes nothing and sends no notification; a non-null
         * list is passed whole to ConfigNotifyCenter while the lock is still held.
         */
        public void updateCache(List<ConfigEntity> configs) {
            synchronized (caches) {
                ConfigCache cache = caches.get(this.scope);
                if (cache == null) {
                    cache = new ConfigCache(this.scope);
                    caches.put(this.scope, cache);
                }
                if (configs != null) {
                    for (ConfigEntity e : configs) {
                        cache.put(e);
                    }
                    ConfigNotifyCenter.getInstance().notifyConfigChanged(configs);
                }
            }
        }
    }
}
