package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 
 * Proxy based on GoogleLocationClient{@link GoogleLocationClient} Provides unify
 * location switch
 * 
 */
public class GoogleLocationProxy {

    private static final String TAG = GoogleLocationProxy.class.getSimpleName();

    /**
     * Default client key
     */
    public static String DEFAULT_CLIENT_KEY = "default.single.client";

    /**
     * Instance for the proxy
     */
    private static volatile GoogleLocationProxy instance = null;

    /**
     * Client for the single (non-keyed) location request
     */
    private GoogleLocationClient singleClient;

    private Context appContext;

    private DebugLocationMonitor locationMonitor = null;

    /**
     * Applied clients
     */
    private final Map<String, GoogleLocationClient> clients = new HashMap<String, GoogleLocationClient>();

    private GoogleLocationProxy(Context context) {
        // A null context leaves appContext null, and it is passed on to every client.
        if (null != context) {
            this.appContext = context.getApplicationContext();
        }

        // monitor debug location in no release version.
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            // The monitor exists only outside release mode. Building it installs the
            // LocationManager hook. Background fixes are ignored here, so only long-location
            // warnings are logged.
            locationMonitor = new DebugLocationMonitor() {

                @Override
                protected void onLongLocation(String mark) {
                    TraceUtils.logTraceError("lightapp", TAG, StringUtils.concat(new String[]{"**************************\n", mark, " location time too long!!\n",
                            "**************************\n"}));
                }

                @Override
                protected void onBackgroundLocation(String mark) {
                }
            };

        }
    }

    /**
     * Get the GoogleLocationProxy instance
     * 
     * @param context used to obtain the application context
     * @return GoogleLocationProxy instance
     */
    public static synchronized GoogleLocationProxy getInstance(Context context) {
        // Only the context from the first call is used, and later contexts are ignored.
        if (instance != null) {
            return instance;
        }

        instance = new GoogleLocationProxy(context);
        return instance;
    }

    /**
     * Check whether exist a client corresponds to the key
     * 
     * @param key check key
     * @return whether exits a Location client
     */
    public boolean hasClient(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (clients) {
            return clients.containsKey(key);
        }
    }

    /**
     * Register a Location, initialization Google Client, And listen continuous
     * Location data update
     * 
     * @param callback Register Location data monitor callbacks
     * @return If the return register is successful
     */
    public boolean startLocation(final GoogleLocationCallback callback) {
        if (null == callback) {
            return false;
        }
        // Any previous single client is stopped and dropped first, so at most one single request
        // exists at a time.
        releaseSingleClient();

        singleClient = new GoogleLocationClient(appContext);
        singleClient.setListener(new GMapLocationListener() {
            @Override
            public void onLocation(GMapLocation aLocation) {
                if (null != aLocation) {
                    // errorCode 0 means success. A null location, from failed conversion, reaches
                    // onError(null).
                    if (aLocation.getErrorCode() == 0) {
                        callback.onSuccess(aLocation);
                    } else {
                        callback.onError(aLocation);
                    }
                } else {
                    callback.onError(null);
                }

                // report location
                if (null != locationMonitor) {
                    // Mark is the callback's class name, so callbacks of the same class share one
                    // mark.
                    locationMonitor.reportLocation(callback.getClass().getName());
                }

                // Every fix is written to the error trace, in release builds as well.
                TraceUtils.logTraceError("lightapp", TAG, StringUtils.concat(new String[]{"startPersistentLocation onLocationChanged ", callback.getClass().getName()}));
            }
        });
        singleClient.connect();
        singleClient.startLocationUpdates();
        // True whenever the callback is non-null, even if the connection failed.
        return true;
    }

    /**
     * Register a Location, initialization Google Client, And listen continuous
     * Location data update
     * 
     * @param key associated with the client, specify from which the Location
     *            request to
     * @param callback Register Location data monitor callbacks, must not be
     *            null
     * @return If the return register is successful
     */
    public boolean startPersistentLocation(String key, final GoogleLocationCallback callback) {
        if (null == callback) {
            return false;
        }
        synchronized (clients) {
            // For an existing key, returns true without replacing the client. The new callback is
            // never registered.
            if (clients.containsKey(key)) {
                return true;
            }
            GoogleLocationClient client = new GoogleLocationClient(appContext);
            client.setListener(new GMapLocationListener() {
                @Override
                public void onLocation(GMapLocation aLocation) {
                    if (null != aLocation) {
                        if (aLocation.getErrorCode() == 0) {
                            callback.onSuccess(aLocation);
                        } else {
                            callback.onError(aLocation);
                        }
                    } else {
                        callback.onError(null);
                    }

                    // report location
                    if (null != locationMonitor) {
                        locationMonitor.reportLocation(callback.getClass().getName());
                    }

                    TraceUtils.logTraceError("lightapp", TAG, StringUtils.concat(new String[]{"startPersistentLocation onLocationChanged ", callback.getClass().getName()}));
                }
            });
            client.connect();
            clients.put(key, client);
            // startLocationUpdates blocks on connection while the clients lock is held, so other
            // map operations wait for it.
            client.startLocationUpdates();
            return true;
        }
    }

    /**
     * Stop all Location request
     */
    public void stopAllClients() {
        synchronized (clients) {
            if (clients.size() > 0) {
                Set<Entry<String, GoogleLocationClient>> es = clients.entrySet();
                // Entries are kept. Stopping disconnects each client, and resumeAllClients
                // reconnects them through startLocationUpdates.
                for (Entry<String, GoogleLocationClient> en : es) {
                    GoogleLocationClient client = en.getValue();
                    if (null != client) {
                        client.stopLocationUpdates();
                    }
                }
            }
        }
    }

    /**
     * Resume all Location requests
     */
    public void resumeAllClients() {
        synchronized (clients) {
            if (clients.size() > 0) {
                Collection<GoogleLocationClient> es = clients.values();
                for (GoogleLocationClient client : es) {
                    if (null != client) {
                        client.startLocationUpdates();
                    }
                }
            }
        }
    }

    /**
     * Stop and release the single Location request
     */
    public void releaseSingleClient() {
        if (null != singleClient) {
            singleClient.stopLocationUpdates();
            singleClient = null;
        }
    }

    /**
     * Resume the single Location request
     */
    public void resumeSingleClient() {
        if (null != singleClient) {
            singleClient.startLocationUpdates();
        }
    }

    /**
     * Stops the single Location request
     */
    public void stopSingle() {
        // Same as stopSingleClient. The client is kept, so resumeSingleClient can restart it,
        // unlike after releaseSingleClient.
        stopSingleClient();
    }

    /**
     * Stop the latest Location request
     */
    public void stopSingleClient() {
        if (null != singleClient) {
            singleClient.stopLocationUpdates();
        }
    }

    /**
     * Stop Location data update monitoring
     * 
     * @param key corresponds to a Location request
     */
    public void stopClient(String key) {
        synchronized (clients) {
            // An unknown key yields null and the call does nothing.
            GoogleLocationClient client = clients.remove(key);
            if (null != client) {
                client.stopLocationUpdates();
            }
        }
    }

    /**
     * Stop all Location requests and clear the registered clients
     */
    public void clearClients() {
        synchronized (clients) {
            Set<Entry<String, GoogleLocationClient>> set = clients.entrySet();
            for (Entry<String, GoogleLocationClient> en : set) {
                GoogleLocationClient client = en.getValue();
                if (null != client) {
                    client.stopLocationUpdates();
                }
            }
            // Unlike stopAllClients, entries are removed, so resumeAllClients has nothing to
            // restart afterwards.
            clients.clear();
        }
    }
}
