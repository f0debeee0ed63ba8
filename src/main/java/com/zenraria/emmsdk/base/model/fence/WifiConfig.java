package com.zenraria.emmsdk.base.model.fence;

/**
 * A Wi-Fi network that a fence pushes.
 */
public class WifiConfig {
    public String SSID;
    public String encryptionType;
    public String password;
    public int autoJoin;
    public int hiddenNetwork;
}
