package com.dingtalk.nest.core_plugin;

/**
 * C++通知网络服务push包返回状态
 */
public interface NestPushAckStatus {
    /**
     * Handed to NestPushListener.onPush together with the body, for reporting how the push was
     * handled.
     */
    void ack(); //收到，不用ack数据（成功）
    void ackWithCode(int errorCode); //收到，不用ack数据（自定义错误码）
    void ackWithData(int code, byte[] data); //收到，有数据（自定义错误码）
    void retry(); //重试
    void ignore(); //ignore this msg
}
