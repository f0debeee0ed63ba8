/*
 * Starts the config caches and keeps them in step with app and login state. start registers a
 * foreground listener that refetches all scopes in REMOTE_CACHE mode, builds the caches through
 * ConfigCacheManager and attaches the config-sync and login listeners to the IM service. When that
 * service is not yet available, it registers a local broadcast receiver for "ImInitFinish"
 * instead. Login success rebuilds the caches, and logout clears the tenant and user caches.
 */
package com.alibaba.taurus.config.core.datacenter;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.config.core.ConfigLogger;
import com.alibaba.taurus.config.core.R;
import com.alibaba.taurus.config.core.sync.ConfigSyncListener;
import com.alibaba.taurus.config.core.sync.ConfigSyncRegisterReceiver;
import com.alibaba.taurus.grayfunc.GrayFuncManager;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;

public class ConfigDataCenter {

    private static final String logTag = "ConfigDataCenter";
    private ConfigSyncRegisterReceiver receiver;

    private ConfigDataCenter() {
    }

    public static ConfigDataCenter getInstance() {
        return ConfigDataCenterHolder.instance;
    }

    /**
     * The listener fields are instance initialisers, so they are already set before any call to
     * start.
     */
    public void start() {
        AppStateTracker.getInstance().addAppStateChangeListener(appStateListener);
        initCaches();
        registerImListeners();
    }

    private void initCaches() {
        ConfigCacheManager.getInstance().initCaches();
    }

    private void clearCaches() {
        ConfigCacheManager.getInstance().clearTenantAndUser();
    }

    private void registerImListeners() {
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            // Removing the sync listener first keeps a single registration when this runs again;
            // the login-state listener is added without a prior removal.
            imService.removeMessageListener2(ConfigModel.class, configSyncListener);
            imService.addMessageListener2(ConfigModel.class, configSyncListener);
            imService.addLoginStateListener(loginStateListener);
        } else {
            // The receiver is created once and unregistered before each re-registration, so
            // repeated calls leave a single registration for the "ImInitFinish" action.
            if (receiver == null) {
                receiver = new ConfigSyncRegisterReceiver();
            } else {
                LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(receiver);
            }
            IntentFilter intentFilter = new IntentFilter("ImInitFinish");
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Repeats the IM registration without the broadcast fallback; when the service is still
     * missing, it only logs an error.
     */
    public void reregisterImListeners() {
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            imService.removeMessageListener2(ConfigModel.class, configSyncListener);
            imService.addMessageListener2(ConfigModel.class, configSyncListener);
            imService.addLoginStateListener(loginStateListener);
        } else {
            ConfigLogger.logError(logTag, "im service is null!!!");
        }
    }

    static class ConfigDataCenterHolder {

        private static ConfigDataCenter instance =
            new ConfigDataCenter();

        private ConfigDataCenterHolder() {
        }
    }

    private AppStateTracker.AppStateChangeListener appStateListener = new AppStateTracker.AppStateChangeListener() {

        @Override
        public void onAppForeground() {
            ConfigFetcher.getInstance().fetchAll(ConfigFetcher.FetchType.REMOTE_CACHE);
        }

        @Override
        public void onAppBackground() {
            // No action required
        }
    };

    private OnLoginStateChangeListener loginStateListener = new OnLoginStateChangeListener() {

        @Override
        public void onLoginSuccess() { //登录后重新初始化用户级、租户级配置
            initCaches();
        }

        @Override
        public void onLogout() {
            // A plain logout clears the caches and shuts down gray functions only when the
            // enable_gaea_config flag is on. A logout with a reason always clears the tenant and
            // user caches, without calling GrayFuncManager.shutdown.
            if (!FlavorConfigUtils.getBooleanConfig(R.string.enable_gaea_config, false)) {
                return;
            }
            GrayFuncManager.getInstance().shutdown();
            clearCaches();
        }

        @Override
        public void onLogoutWithReason(String tradeNo) {
            clearCaches();
        }
    };

    private ConfigSyncListener configSyncListener = new ConfigSyncListener();
}
