package com.alibaba.wukong.im;

import java.util.List;

/** Hears the engine's state and the state of the user's other devices. */
public interface StatusNotifyListener extends IMListener {

    void onStatusChanged(IMStatus status);

    void onDeviceStatusReceived(List<DeviceStatus> statuses);
}
