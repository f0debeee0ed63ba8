package com.alibaba.wukong.im;

/** The state of one of the user's other devices, as the server reports it. */
public class DeviceStatus {
}
