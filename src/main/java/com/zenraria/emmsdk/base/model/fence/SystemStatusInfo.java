package com.zenraria.emmsdk.base.model.fence;

/** A change of the device's state as it is reported: when the system time changed, and the GPS switch ("on"/"off"). */
public class SystemStatusInfo {
    public String sysTimeChanged;
    public String gps;
}
