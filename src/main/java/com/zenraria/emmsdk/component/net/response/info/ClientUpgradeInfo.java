package com.zenraria.emmsdk.component.net.response.info;

/**
 * The newest client build that the server offers, and where to get it.
 */
public class ClientUpgradeInfo {
    public int latestVersionCode;
    public int size;
    public String updateURL;
    public String storeURL;
    public String updateTipMsg;
}
