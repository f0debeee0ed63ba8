package com.dingtalk.deviceStatus;

/**
 * 用户状态改变时回调接口
 *
 */
public interface IUserDeviceStatusChangeListener {
    /**
     * 被监听的用户Id
     *
     * @return 被监听的userId
     */
    long getUserId();

    /**
     * 当用户状态改变时的回调
     *
     * @param userId         状态改变的用户对应的userId
     * @param userDeviceStatusInfo 改变之后的多端在线状态
     */
    void onDeviceStatusChanged(long userId, IUserDeviceStatusInfo userDeviceStatusInfo);
}
