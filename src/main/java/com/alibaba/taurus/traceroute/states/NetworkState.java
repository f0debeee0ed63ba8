/*
 * Value object pairing a network type with a signal strength, plus an HH:mm timestamp when built
 * with values. Equality and hash use only type and strength, so a tracker's setState treats two
 * readings taken at different times as the same state.
 */
package com.alibaba.taurus.traceroute.states;

import com.alibaba.taurus.traceroute.common.NetStatusUtil;

import java.text.SimpleDateFormat;

public class NetworkState {

    public NetworkState() {
        // The no-argument form leaves timestamp null and means no network with strength 0.
        type = NetStatusUtil.NetworkType.NETWORK_NO;
        strength = 0;
    }

    public NetworkState(NetStatusUtil.NetworkType type, int strength) {
        timestamp = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
        this.type = type;
        this.strength = strength;
    }

    public String timestamp;
    public NetStatusUtil.NetworkType type;
    public int strength;

    /**
     * A network is considered connected if its type is anything other than no network.
     */
    public boolean isConnected() {
        return type != NetStatusUtil.NetworkType.NETWORK_NO;
    }

    @SuppressWarnings("checkstyle:NeedBraces")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkState that = (NetworkState) o;
        return type == that.type && strength == that.strength;
    }

    @Override
    public int hashCode() {
        return 31 * (type != null ? type.hashCode() : 0) + strength;
    }

    @Override
    public String toString() {
        // Prints only the strength; type and timestamp are left out.
        return String.valueOf(strength);
    }
}
