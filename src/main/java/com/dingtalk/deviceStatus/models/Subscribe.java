package com.dingtalk.deviceStatus.models;

import java.io.Serializable;
import java.util.List;

/**
 * A request to watch the device status of these users.
 */
public class Subscribe implements Serializable {
    public List<ObservableDevice> observableDevices;
}
