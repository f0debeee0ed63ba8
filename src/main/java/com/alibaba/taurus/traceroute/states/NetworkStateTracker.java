/*
 * Tracks the device network type and signal strength as a NetworkState on top of AbsTracker. On
 * API 24 and later it listens through a default network callback, on older releases through the
 * CONNECTIVITY_ACTION broadcast. The constructor picks which listener object to create, and
 * onStart and onStop register and unregister that same one. Every event re-queries the current
 * type and strength and passes the result to setState, which drops readings equal to the previous
 * one.
 */
package com.alibaba.taurus.traceroute.states;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import com.alibaba.taurus.traceroute.common.NetStatusUtil;
import com.alibaba.taurus.traceroute.common.NetworkSignalUtil;

public class NetworkStateTracker extends AbsTracker<NetworkState> {
    static final String logTag = "NetworkStateTracker";

    /**
     * Field initializers run after the super constructor, so appContext is already the application
     * context here.
     */
    private final ConnectivityManager connectivityManager =
            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    private NetworkStateCallback networkCallback;
    private NetworkStateBroadcastReceiver broadcastReceiver;

    @Override
    public NetworkState readState() {
        return fetchNetworkState();
    }

    public NetworkStateTracker(Context appContext) {
        super(appContext);

        // Only one of the two listener fields is set, chosen by the same API check that onStart
        // and onStop use.
        if (isCallbackSupported()) {
            networkCallback = new NetworkStateCallback();
        } else {
            broadcastReceiver = new NetworkStateBroadcastReceiver();
        }
    }

    public NetworkState fetchNetworkState() {
        return queryNetworkState();
    }

    @Override
    public void onStart() {
        if (isCallbackSupported()) {
            Log.i(logTag, "Registering network callback");
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            Log.i(logTag, "Registering broadcast receiver");
            // The receiver is registered on the application context, which onStop also uses to
            // unregister it.
            appContext.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onStop() {
        // Unregister network callback
        if (isCallbackSupported()) {
            try {
                Log.i(logTag, "Unregistering network callback");
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                Log.e(logTag, "Received exception while unregistering network callback", e);
            }
        } else {
            Log.i(logTag, "Unregistering broadcast receiver");
            appContext.unregisterReceiver(this.broadcastReceiver);
        }
    }

    private static boolean isCallbackSupported() {
        // Build.VERSION_CODES.N is API 24, the level where registerDefaultNetworkCallback became
        // available.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    NetworkState queryNetworkState() {
        NetStatusUtil.NetworkType networkType = NetStatusUtil.getNetworkType(appContext);
        int strength = 0;

        // Wi-Fi reads Wi-Fi strength, any other connected type reads mobile strength, and no
        // network keeps 0.
        if (networkType == NetStatusUtil.NetworkType.NETWORK_WIFI) {
            // Get strength
            strength = NetworkSignalUtil.getWifiSignalStrength();
        } else if (networkType != NetStatusUtil.NetworkType.NETWORK_NO) {
            strength = NetworkSignalUtil.getMobileSignalStrength();
        }

        return new NetworkState(networkType, strength);
    }

    private boolean hasInternetCapability() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            Log.i(logTag, String.format("Network capabilities changed: %s", networkCapabilities));
            // The capabilities argument is only logged; the state is rebuilt from a fresh query.
            setState(queryNetworkState());
        }

        @Override
        public void onLost(Network network) {
            // This is called when network is lost or disconnected.
            Log.i(logTag, "Network connection lost");
            setState(queryNetworkState());
        }
    }

    class NetworkStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents or actions are ignored.
            if (intent == null || intent.getAction() == null) return;

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.i(logTag, "Network broadcast received");
                setState(queryNetworkState());
            }
        }
    }
}
