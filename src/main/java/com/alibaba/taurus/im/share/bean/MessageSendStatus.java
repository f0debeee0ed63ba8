package com.alibaba.taurus.im.share.bean;

/**
 * 分享消息发送结果
 */
public class MessageSendStatus {

    /**
     * 成功条数
     */
    public int successCount = 0;

    /**
     * 失败条数
     */
    public int failureCount = 0;

    /**
     * 总条数
     */
    public int totalCount = 0;
}
