package com.alibaba.dinggov.bundle.foundation.network.api;

/**
 * AecpGateway Response Data
 */

public class AecpGatewayResponse {

    /**
     * NetworkClient compares the error code against this to pick the invalid-time message.
     */
    public static final String CODE_ERROR_INVALID_TIME = "InvalidTimeStamp";

    // 协议中表示请求结果的code
    public String Code;
    // 请求成功返回的具体信息
    public String content;
    // 失败返回的错误码
    public String errorCode;
    // 失败返回的错误码等级
    public String errorLevel;
    // 失败返回的错误码文案
    public String errorMsg;
    // 是否成功
    public boolean success;
    // 时间差偏移量
    public long timeOffest;
}
