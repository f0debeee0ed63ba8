package com.zenraria.emmsdk.component.net.response.info;

/**
 * The client update reply: the newest build on the server and where to fetch it.
 */
public class ClientUpdateInfo {
    public String lastedVersion;
    public int lastedBuild = -1;
    public String url;
    public String fileHash;
    public String desc;
    public Integer forceUpdate;
    public Integer checkCycle;
}
