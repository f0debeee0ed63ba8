package com.selrovel.protocol.ipc;

import android.os.Bundle;

import com.selrovel.protocol.android.NetworkListener;

/** The traffic of one request in a bundle. */
public final class TrafficConvert {

    private TrafficConvert() {
    }

    public static Bundle trafficInfo2Bundle(NetworkListener.TrafficInfo info) {
        Bundle bundle = new Bundle();
        if (info != null) {
            bundle.putString("url", info.url);
            bundle.putLong("sent", info.sent);
            bundle.putLong("received", info.received);
            bundle.putLong("cost", info.cost);
        }
        return bundle;
    }

    public static NetworkListener.TrafficInfo bundle2TrafficInfo(Bundle bundle) {
        NetworkListener.TrafficInfo info = new NetworkListener.TrafficInfo();
        if (bundle != null) {
            info.url = bundle.getString("url");
            info.sent = bundle.getLong("sent");
            info.received = bundle.getLong("received");
            info.cost = bundle.getLong("cost");
        }
        return info;
    }
}
