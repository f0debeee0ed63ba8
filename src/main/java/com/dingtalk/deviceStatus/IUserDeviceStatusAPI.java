package com.dingtalk.deviceStatus;

import java.util.List;

/**
 * 设备状态信息
 */
public interface IUserDeviceStatusAPI {

    /**
     * 获取用户状态
     *
     * @param userId 用户userId
     * @return 该userId对应用户的状态
     */
    public IUserDeviceStatusInfo getUserDeviceStatus(long userId);

    /**
     * 获取用户状态列表
     *
     * @param userIds 用户userId列表
     * @return 这些userId对应的状态列表
     */
    public List<IUserDeviceStatusInfo> getUserDeviceStatuses(List<Long> userIds);

    /**
     * 注册监听
     *
     * @param listener 状态改变的listener
     */
    public void registerListener(IUserDeviceStatusChangeListener listener);

    /**
     * 取消监听
     *
     * @param listener 状态改变的listener
     */
    public void unregisterListener(IUserDeviceStatusChangeListener listener);


    /**
     * 注册监听全部多端在线的状态的变化的通知
     * 此监听不与特定的用户关联，订阅此监听，则所有在线状态的变化都会被监听到。
     *
     * @param listener 多端在线状态监听
     */
    public void registerAllListener(IAllUserDeviceStatusChangeListener listener);


    /**
     * 取消全部多端在线的状态的变化的通知的监听
     *
     * @param listener 多端在线状态监听
     */
    public void unregisterAllListener(IAllUserDeviceStatusChangeListener listener);
}
