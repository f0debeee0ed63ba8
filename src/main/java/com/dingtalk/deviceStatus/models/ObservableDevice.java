package com.dingtalk.deviceStatus.models;

import java.io.Serializable;
import java.util.List;

/**
 * A user whose device status is watched (key is the user id) and the statuses last received.
 */
public class ObservableDevice implements Serializable {
    public String key;
    public List<DeviceStatus> deviceStatuses;
}
