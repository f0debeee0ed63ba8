package com.alibaba.wukong.im;

/**
 * The app's device status service, registered with the engine's IMModule at start under this
 * interface; nothing in the engine calls a member of it yet.
 */
public interface DeviceStatusService {
}
