package com.zenraria.emmsdk.component.net.response.info;

/**
 * The traffic totals of the server's traffic strategy, in KB: Wi-Fi and cellular.
 */
public class TrafficInfo {
    public int wifiTolKB;
    public int celuarTolKB;
}
