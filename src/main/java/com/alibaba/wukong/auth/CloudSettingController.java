/*
 * Serves per-user cloud settings keyed by module and key. Reads go through a shared in-memory map
 * backed by CloudSettingStore, and writes go through CloudSettingRpc. A read checks the map first,
 * falls back to the store and fills the map on a hit; the async variants run that lookup in a
 * ThreadTask on the WK executor. An update builds a CloudSettingModel for the signed-in openId and
 * sends it over RPC. On success it saves the returned item to the store and then the map, records
 * the item's timestamp as the local version and dispatches it to listeners. Batches go through
 * bulkMerge, which saves them, clears the whole map and notifies listeners.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingListener;
import com.alibaba.wukong.settings.CloudSettingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CloudSettingController implements CloudSettingService {

    /**
     * Static, so every controller instance shares it; keys come from
     * CloudSettingStore.buildKey(module, key). It is cleared as a whole on bulkMerge and reset,
     * and updated one entry at a time after a successful single update.
     */
    public static final ConcurrentHashMap<String, CloudSetting> settingCache = new ConcurrentHashMap<String, CloudSetting>();

    public CloudSettingRpc rpcClient = null;

    public CloudSettingStore localStore = null;

    public CloudSettingController() {
        rpcClient = new CloudSettingRpc();
        localStore = new CloudSettingStore();
    }


    @Override
    public CloudSetting getSetting(String module, String key) {

        // An empty module or key returns null at once instead of reporting an error, unlike the
        // callback methods, which report 101002 PARAMETER_ERR.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            return null;
        }

        final String cacheKey = CloudSettingStore.buildKey(module, key);
        CloudSetting cloudSetting = settingCache.get(cacheKey);

        if (cloudSetting != null) {
            return cloudSetting;
        }

        // On a cache miss the store is read; a null result is not cached, so a missing setting is
        // looked up in the store on every call.
        cloudSetting = localStore.getSetting(module, key);

        if (cloudSetting != null) {
            settingCache.put(cacheKey, cloudSetting);
        }

        return cloudSetting;
    }


    @Override
    public void getString(String module, String key, Callback<String> handler) {

        // Validation runs on the caller's thread, so a parameter error reaches the handler before
        // any task is scheduled.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            CallbackUtils.onException(handler, "101002", "PARAMETER_ERR");
            return;
        }

        getStringAsync(module, key, handler);
    }


    /**
     * Has no empty-argument check of its own; getSetting still returns null for an empty module or
     * key, and the handler receives that as a successful null value.
     */
    public final void getStringAsync(final String module, final String key, final Callback<String> handler) {

        new ThreadTask<Void, String>(handler, false, WKManager.getWKExecutor()) {

            @Override
            public void onExecuteRpc(Void req, Callback<String> rpcHander) {

                CloudSetting cloudSetting = getSetting(module, key);

                // handle result
                if (cloudSetting != null) {
                    // A missing setting is reported as success with a null value, not as an
                    // exception, so callers must null-check the value.
                    rpcHander.onSuccess(cloudSetting.getValue());
                } else {
                    rpcHander.onSuccess(null);
                }
            }
        }.start();
    }


    @Override
    public boolean bulkMerge(ArrayList<CloudSetting> settings) {

        // A null or empty list returns false without touching the store, the cache or the
        // listeners.
        boolean notEmpty = settings != null && !settings.isEmpty();
        boolean ret = notEmpty && localStore.saveSettings(settings);

        if (ret) {
            // The whole map is cleared rather than updated item by item, so the next getSetting
            // for any key rereads the store; listeners are notified only after the save succeeded.
            settingCache.clear();
            CloudSettingDispatcher.notifyListeners(settings);
        }
        return ret && notEmpty;
    }

    @Override
    public void addCloudSettingListener(CloudSettingListener listener) {
        CloudSettingDispatcher.addListener(listener);
    }

    //fixme how to enable removeListener is invoked.
    @Override
    public void removeCloudSettingListener(CloudSettingListener listener) {
        CloudSettingDispatcher.removeListener(listener);
    }


    @Override
    public long getVersion() {
        return localStore.getVersion();
    }

    @Override
    public void updateVersion(long version) {
        localStore.saveVersion(version);
    }

    @Override
    public void getLatestSetting(Callback<Void> handler) {

        // The version is read on the calling thread when the request is issued, not when the task
        // runs.
        final long version = getVersion();

        new ThreadTask<Void, Void>(handler, false, WKManager.getWKExecutor()) {

            @Override
            public void onExecuteRpc(Void req, Callback<Void> rpcHander) {
                //rpc call
                rpcClient.fetchLatestSetting(version, rpcHander);
            }
        }.start();
    }


    @Override
    public void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope, Callback<CloudSetting> handler) {
        // Passes sync as false, so the request goes through updateCloudSettings rather than
        // updateAndSync.
        updateString(module, key, value, scope, false, handler);
    }

    @Override
    public void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope, boolean sync, Callback<CloudSetting> handler) {

        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            CallbackUtils.onException(handler, "101002", "PARAMETER_ERR");
            return;
        }

        updateSettingAsyncWithFlag(module, key, value, scope, sync, handler);
    }


    @Override
    public void getSettings(final String[] keys, final String[] modules, Callback<List<CloudSetting>> handler) {

        // keys and modules are paired by index, so both arrays must be non-null and of equal
        // length; two empty arrays pass this check.
        if (keys == null || modules == null || keys.length != modules.length) {
            CallbackUtils.onException(handler, "101002", "PARAMETER_ERR");
            return;
        }

        new ThreadTask<Void, List<CloudSetting>>(handler, false, WKManager.getWKExecutor()) {

            @Override
            public void onExecuteRpc(Void request, Callback<List<CloudSetting>> rpcHandler) {
                // Reads from the store only; the in-memory map is neither consulted nor filled
                // here.
                List<CloudSetting> cloudSettings = getLocalStore(CloudSettingController.this).getSettings(keys, modules);

                // handle result

                rpcHandler.onSuccess(cloudSettings);
            }
        }.start();
    }


    @Override
    public void getWKSetting(WKSettingType type, Callback<String> handler) {

        // Each supported type maps to one fixed module/key pair from CloudSetting.SettingKeys; any
        // other value reports 101002 PARAMETER_ERR.
        switch (type) {
            case LOCALE:
                getStringAsync(CloudSetting.SettingKeys.LOCALE_LANG.getModule(), CloudSetting.SettingKeys.LOCALE_LANG.getKey(), handler);
                break;
            case XPN:
                getStringAsync(CloudSetting.SettingKeys.XPN_SWITCH.getModule(), CloudSetting.SettingKeys.XPN_SWITCH.getKey(), handler);
                break;
            default:
                CallbackUtils.onException(handler, "101002", "PARAMETER_ERR");
        }
    }

    @Override
    public void updateWKSetting(WKSettingType type, String value, Callback<Void> handler) {

        switch (type) {
            case LOCALE:
                // wrapCallback adapts the Void handler to the CloudSetting callback that the
                // update path expects; these updates always use scope ALL and no sync.
                updateSettingAsync(CloudSetting.SettingKeys.LOCALE_LANG.getModule(), CloudSetting.SettingKeys.LOCALE_LANG.getKey(), value, CloudSetting.EffectScopeType.ALL, wrapCallback(handler));
                break;
            case XPN:
                // Normalizes the switch to exactly two values: "0" stays "0", and anything else,
                // including null or "false", becomes "1".
                value = "0".equals(value) ? "0" : "1";
                updateSettingAsync(CloudSetting.SettingKeys.XPN_SWITCH.getModule(), CloudSetting.SettingKeys.XPN_SWITCH.getKey(), value, CloudSetting.EffectScopeType.ALL, wrapCallback(handler));
                break;
            default:
                CallbackUtils.onException(handler, "101002", "PARAMETER_ERR");
        }
    }


    /**
     * @param module setting module
     * @param key    setting key
     * @param value  setting value
     * @param scope  config effect scope type
     */
    public final void updateSettingAsync(final String module, final String key, final String value, final CloudSetting.EffectScopeType scope, final Callback<CloudSetting> handler) {
        updateSettingAsyncWithFlag(module, key, value, scope, false, handler);
    }


    /**
     * @param module setting module
     * @param key    setting key
     * @param value  setting value
     * @param scope  config effect scope type
     * @param sync   update and sync or only update
     */
    public final void updateSettingAsyncWithFlag(final String module, final String key, final String value, final CloudSetting.EffectScopeType scope, final boolean sync, final Callback<CloudSetting> handler) {

        new ThreadTask<Void, CloudSettingItem>(handler, true, WKManager.getWKExecutor()) {

            @Override
            public void onExecuteRpc(Void request, Callback<CloudSettingItem> rpcHandler) {
                //rpc call
                CloudSettingModel model = newSettingModel(module, key, value, scope);

                // newSettingModel returns null when no user is signed in (openId 0); both RPC
                // methods then report 101002 PARAMETER_ERR instead of sending a request.
                if (sync) {
                    rpcClient.updateAndSync(model, rpcHandler);
                } else {
                    rpcClient.updateCloudSettings(model, rpcHandler);
                }
            }

            @Override
            public ThreadTask<Void, CloudSettingItem>.RPCResult onAfterRpc(ThreadTask<Void, CloudSettingItem>.RPCResult result) {
                // Local state changes only when the RPC succeeded with a non-null item and the
                // store accepted it; otherwise nothing local is touched.
                if (result.success) {
                    //成功 merge and broadcast
                    if (result.data != null && getLocalStore(CloudSettingController.this).saveSetting(result.data)) {
                        // The cache entry is written after the disk save, so a failed save never
                        // leaves the map ahead of the store.
                        getSettingCache().put(CloudSettingStore.buildKey(module, key), result.data);
                        // The item's server timestamp becomes the local version, which
                        // getLatestSetting later sends as the last known version.
                        getLocalStore(CloudSettingController.this).saveVersion(result.data.getTimestamp());

                        CloudSettingDispatcher.dispatchSetting(result.data);
                    }

                }
                // The result is returned unchanged in every case, so the caller's handler sees the
                // RPC outcome whether or not the local save happened.
                return result;
            }
        }.start();
    }


    /**
     * Returns the shared map object itself, so callers read and change the live cache.
     */
    public static ConcurrentHashMap getSettingCache() {
        return settingCache;
    }

    /**
     * Static accessors reach an instance's RPC client, store or model builder; the anonymous tasks
     * above call getLocalStore(CloudSettingController.this).
     */
    public static CloudSettingRpc getRpcClient(CloudSettingController receiver) {
        return receiver.rpcClient;
    }

    public static CloudSettingStore getLocalStore(CloudSettingController receiver) {
        return receiver.localStore;
    }

    public static CloudSettingModel createModel(CloudSettingController receiver, String module, String key, String value, CloudSetting.EffectScopeType scope) {
        return receiver.newSettingModel(module, key, value, scope);
    }


    public final CloudSettingModel newSettingModel(String module, String key, String value, CloudSetting.EffectScopeType scopeType) {
        // With no signed-in user (openId 0), no model is built and null is returned.
        long openId = AuthService.getInstance().getOpenId();
        if (openId == 0) {
            return null;
        }
        CloudSettingModel item = new CloudSettingModel();
        String domain = AuthService.getInstance().getDomain();
        item.domainId = domain;
        item.openId = openId;
        item.moduleName = module;
        item.key = key;
        item.settingValue = value;
        // A null scope falls back to ALL.
        item.effectScope = (scopeType == null ? CloudSetting.EffectScopeType.ALL.toValue() : scopeType.toValue());

        return item;
    }

    @Override
    public void reset(long openId, String domain) {
        // Cached values are cleared before the store is reopened for the new openId and domain, so
        // no cached setting carries over between accounts.
        settingCache.clear();
        localStore.openPreferencesFor(openId, domain);
    }


    /**
     * Creates the shared controller lazily; synchronized so that concurrent first calls build only
     * one.
     */
    public static synchronized CloudSettingController getInstance() {
        if (instance == null) {
            instance = new CloudSettingController();
        }

        return instance;
    }

    /**
     * Adapts a Void callback to a CloudSetting one: success drops the setting and passes null,
     * exceptions pass through unchanged and progress is ignored. A null origin yields null.
     */
    public final Callback<CloudSetting> wrapCallback(final Callback<Void> origin) {
        Callback<CloudSetting> result = null;

        if (origin != null) {
            result = new Callback<CloudSetting>() {
                @Override
                public void onSuccess(CloudSetting o) {
                    origin.onSuccess(null);
                }

                @Override
                public void onException(String code, String reason) {
                    origin.onException(code, reason);
                }

                @Override
                public void onProgress(CloudSetting o, int progress) {
                }
            };
        }
        return result;
    }

    /**
     * Holds the lazily created instance returned by getInstance.
     */
    public static CloudSettingController instance;

}
