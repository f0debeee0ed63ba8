package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.wukong.im.DeviceStatusService;

/**
 * The device status service that RimetDDContext registers with IMModule. DeviceStatusService
 * declares no member yet, so registering it is all it does.
 */
public class DeviceStatusServiceImpl implements DeviceStatusService {
}
