package com.selrovel.protocol.android;

/** Told how the server took this device's registration. */
public interface DeviceListener {

    void deviceAuthResult(DeviceAuthResult result);

    /** The server's answer to a device registration: its status code and reason. */
    class DeviceAuthResult {
        public int code;
        public String reason;
    }
}
