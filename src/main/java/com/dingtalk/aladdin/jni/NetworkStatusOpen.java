/*
 * Plain value object pairing a network type with a local IP stack type, as passed to
 * AladdinServiceOpen.updateNetworkStatus.
 */
package com.dingtalk.aladdin.jni;

public final class NetworkStatusOpen {

    /**
     * Defaults to KWIFI, not KUNKNOWNNETWORK, when no type is given.
     */
    public NetworkTypeOpen networkType = NetworkTypeOpen.KWIFI;

    /**
     * Defaults to KLOCALIPSTACKUNKNOWN.
     */
    public LocalIPStackTypeOpen ipStackType = LocalIPStackTypeOpen.KLOCALIPSTACKUNKNOWN;

    public NetworkStatusOpen() {
    }

    public NetworkStatusOpen(
            NetworkTypeOpen vNetworkType,
            LocalIPStackTypeOpen vIpStackType
    ) {
        // A null argument keeps the field's default instead of storing null.
        if (vNetworkType != null) {
            this.networkType = vNetworkType;
        }
        if (vIpStackType != null) {
            this.ipStackType = vIpStackType;
        }
    }

    public NetworkTypeOpen getNetworkType() {
        return networkType;
    }

    public LocalIPStackTypeOpen getIpStackType() {
        return ipStackType;
    }

    @Override
    public String toString() {
        return "NetworkStatusOpen{" +
                "networkType=" + networkType +
                "," + "ipStackType=" + ipStackType +
                "}";
    }
}
