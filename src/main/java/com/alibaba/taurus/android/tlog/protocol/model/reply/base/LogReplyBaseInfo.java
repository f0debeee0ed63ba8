/*
 * Reply metadata held in six public string fields, with no behaviour of their own.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply.base;

public class LogReplyBaseInfo {

    public String code;

    public String message;

    public String traceId;

    public String timestamp;

    public String signature;

    public String token;
}
