package com.dingtalk.deviceStatus.models;

import java.io.Serializable;

/**
 * The status of one device of a user: its platform and whether it is online.
 */
public class DeviceStatus implements Serializable {
    public int platform;
    public Integer status;
}
