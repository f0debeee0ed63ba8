package com.zenraria.emmsdk.api;

/** What the agent knows of the enrolled device. */
public interface DeviceInfoManager {

    /** The device id that the server gave at enrolment (empty before). */
    String getUdid();
}
