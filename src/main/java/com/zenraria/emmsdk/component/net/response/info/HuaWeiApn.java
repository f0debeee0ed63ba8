package com.zenraria.emmsdk.component.net.response.info;

/**
 * An access point that the server pushes for Huawei devices.
 */
public class HuaWeiApn {
    public String id;
    public String apn;
    public String userName;
    public String password;
    public String proxy;
    public int proxyPort;
    public int defaultApn;
}
