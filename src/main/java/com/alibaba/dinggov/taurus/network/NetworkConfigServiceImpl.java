/*
 * Eager singleton that keeps network settings as strings in a ConcurrentHashMap; ints and booleans
 * are stored through String.valueOf. getBoolean consumes its key: it returns true whenever any
 * value was present, even "false", and removes the entry. For example, putBoolean("k", false) then
 * getBoolean("k") returns true, and a second getBoolean("k") returns false.
 */
package com.alibaba.dinggov.taurus.network;

import com.alibaba.taurus.network.NetworkConfigService;

import java.util.concurrent.ConcurrentHashMap;

public class NetworkConfigServiceImpl implements NetworkConfigService {
    private static NetworkConfigServiceImpl instance = new NetworkConfigServiceImpl();

    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException, so
     * putString(key, null) throws.
     */
    ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap<String, String>();

    private NetworkConfigServiceImpl() {
    }

    public static NetworkConfigServiceImpl getInstance() {
        return instance;
    }

    /**
     * Returns the live map, so changes made through it are seen by every user of this singleton.
     */
    public ConcurrentHashMap<String, String> getConfigMap() {
        return configMap;
    }

    @Override
    public void putString(String key, String value) {
        configMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        configMap.put(key, String.valueOf(value));
    }

    @Override
    public void putBoolean(String key, boolean value) {
        configMap.put(key, String.valueOf(value));
    }

    // 移除该配置项，存在时返回true
    @Override
    public boolean getBoolean(String key) {
        // The remove happens whatever the stored value, so containsKey reports false for this key
        // afterwards.
        String result = configMap.remove(key);
        if (result != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean containsKey(String key) {
        return configMap.containsKey(key);
    }
}
