package com.zenraria.emmsdk.component.net.response.info;

/**
 * An Exchange mail account that the server pushes for Huawei devices.
 */
public class HuaWeiMailConfig {
    public String id;
    public String emailAddress;
    public String easUser;
    public String easDomain;
    public String serverAddress;
    public String serverPassword;

    /** The account without its password. */
    @Override
    public String toString() {
        return "HuaWeiMailConfig{id=" + id + ", emailAddress=" + emailAddress + ", easUser=" + easUser
                + ", easDomain=" + easDomain + ", serverAddress=" + serverAddress + "}";
    }
}
