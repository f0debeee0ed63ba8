/*
 * Process-wide singleton that registers Android network callbacks and lets callers remove them
 * later by an opaque id. registerCallback obtains the ConnectivityManager on first use, registers
 * the callback with a NetworkRequest and stores it under a fresh random UUID. unregisterCallback
 * looks that id up, unregisters the callback and forgets the id. The manager and the map are only
 * created by registerCallback, so unregisterCallback throws if no registration has happened yet.
 */
package com.alibaba.taurus.web.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.alibaba.taurus.web.model.WebLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NetWorkStatsHelper {
    private static final String TAG = "NetWorkStatsHelper";
    private static NetWorkStatsHelper instance;
    private ConnectivityManager connectivityManager = null;
    /**
     * Maps each id returned by registerCallback to the callback it registered; an entry lives
     * until unregisterCallback removes it.
     */
    private Map<String, ConnectivityManager.NetworkCallback> callbackMap = null;

    private NetWorkStatsHelper() {
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists yet.
     */
    public static NetWorkStatsHelper getInstance() {
        if (instance == null) {
            synchronized (NetWorkStatsHelper.class) {
                if (instance == null) {
                    instance = new NetWorkStatsHelper();
                }
            }
        }
        return instance;
    }

    public String registerCallback(Context context, ConnectivityManager.NetworkCallback callback) throws Exception {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (callbackMap == null) {
            callbackMap = new HashMap<>(2);
        }

        if (connectivityManager == null) {
            WebLogger.error(TAG, "ConnectivityManager is null!");
            throw new Exception("ConnectivityManager is null!");
        } else {
            // The request is built with no criteria added to the builder.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            connectivityManager.registerNetworkCallback(networkRequest, callback);
            // A random UUID ties the returned id to this one callback, so the same callback object
            // registered twice gets two separate ids.
            String requestId = UUID.randomUUID().toString();
            callbackMap.put(requestId, callback);
            return requestId;
        }
    }

    /**
     * Every failure throws instead of returning false, so true is the only value ever returned.
     */
    public boolean unregisterCallback(String requestId) throws Exception {
        if (callbackMap == null) {
            WebLogger.error(TAG, "callbackMap is null!");
            throw new Exception("callbackMap is null!");
        }
        if (TextUtils.isEmpty(requestId)
                || callbackMap.get(requestId) == null) {
            WebLogger.error(TAG, "requestId is empty or networkCallback is not found");
            throw new Exception("requestId is empty or networkCallback is not found");
        }
        ConnectivityManager.NetworkCallback networkCallback = callbackMap.get(requestId);
        if (connectivityManager == null) {
            WebLogger.error(TAG, "ConnectivityManager is null!");
            throw new Exception("ConnectivityManager is null!");
        } else {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // The entry is removed after unregistering, so unregistering the same id a second time
            // throws.
            callbackMap.remove(requestId);
            return true;
        }
    }
}
