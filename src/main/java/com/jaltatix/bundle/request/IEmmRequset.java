/*
 * Declares the device-management calls, one per server action, that EMMRequest implements; each
 * returns nothing and reports its result only through its own callbacks.
 */
package com.jaltatix.bundle.request;

public interface IEmmRequset {
    /**
     * 上传敏感操作日志
     */
    void uploadSensitiveCheckLog(String json);

    /**
     * 上传设备root信息
     */
    void uploadDeviceRoot();

    /**
     * 上传设备root信息，完成后调用安全处理器清除数据
     */
    void uploadDeviceRootByClearData();

    /**
     * 上传设备root信息，完成后调用安全处理器清除数据并销毁密钥
     */
    void uploadDeviceRootByCleanDataDestroyKey();

    /**
     * 更新设备状态
     */
    void updateDeviceStatus(int status);

    /**
     * 上传设备信息
     */
    void uploadDeviceInfo();

    /**
     * 获取所有策略
     */
    void getAllStrategy();

}
