/*
 * Mutable result record for a quick call attempt: call id, success flag with message, retry count,
 * SDK status and an integer list.
 */
package com.alibaba.dingtalk.telebase.models;

import java.util.List;

/**
 * 快速发起会议的结果对象
 */
public class QuickCallResult {
    public String callId;

    /**
     * 是否成功发起会议
     */
    public boolean success;

    /**
     * 失败原因
     */
    public String message;

    /**
     * 重拨次数
     */
    public int retryCount;

    /**
     * 媒体参加会议的SDK初始化结果
     */
    public int status;

    public List<Integer> types;
}
