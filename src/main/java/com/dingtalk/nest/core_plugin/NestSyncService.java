package com.dingtalk.nest.core_plugin;

/**
 * 同步通道服务接口
 */
public interface NestSyncService {

    /**
     * 注册流处理器
     *
     * @param name    name
     * @param handler handler
     * @param option  option
     */
    void registerDataHandler(String name, NestSyncStreamDataHandler handler, NestSyncRegisterOption option);

    /**
     * 注销流处理器
     *
     * @param name    name
     * @param handler handler
     * @param option  option
     */
    void unregisterDataHandler(String name, NestSyncStreamDataHandler handler, NestSyncRegisterOption option);

    /**
     * 注册事件监听
     *
     * @param name     name
     * @param listener listener
     * @param option   option
     */
    void registerEventListener(String name, NestSyncStreamEventListener listener, NestSyncRegisterOption option);

    /**
     * 注销事件监听
     *
     * @param name     name
     * @param listener listener
     * @param option   option
     */
    void unregisterEventListener(String name, NestSyncStreamEventListener listener, NestSyncRegisterOption option);
}
