package com.dingtalk.deviceStatus.models;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to a subscription: the watched users with their statuses and when the watch expires.
 */
public class Result implements Serializable {
    public Long expiredTime;
    public List<ObservableDevice> observableDevices;
}
