/*
 * Carries the fields shared by log requests: log type, device, app and user identity, session, a
 * timestamp string, an upload token and free-form extras.
 */
package com.alibaba.taurus.android.tlog.protocol.model.request.base;

import com.alibaba.taurus.android.tlog.protocol.model.reply.base.UploadTokenInfo;

import java.util.Map;

public class LogRequestBase {
    // 日志类型
    public String logType;

    public String deviceId;

    // 应用版本
    public String appVersion;

    public String appKey;

    // 时间戳（毫秒)
    public String timestamp;

    // 用户id(如果有)
    public String userId;

    public UploadTokenInfo uploadToken;

    public String sessionId;

    // JSON扩展属性
    public Map<String, Object> extras;
}
