package com.zenraria.emmsdk.api.model;

/** A VPN entry of the agent's VPN list. */
public class VpnData {

    /** The connection state stored in the list's STATUS column. */
    public enum ConnectionStatuEnums {
        DISCONNECTED
    }
}
