package com.zenraria.emmsdk.base.model;

/**
 * What the SIM card tells of the mobile network. defaultInfo stands for a device without a
 * readable SIM: empty identifiers and "/" for the provider.
 */
public class SimCardAllMobileNetworkInfo {
    public String imsi = "";
    public String phoneNumber = "";
    public String providersName = "/";
    public int dataRoaming;

    public static SimCardAllMobileNetworkInfo defaultInfo() {
        return new SimCardAllMobileNetworkInfo();
    }
}
