/*
 * Data holder for a forwarded reply message. It nests the reply text, the at-list JSON and a
 * summary of the quoted message. When parsing fails, the converter drops the item.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

/**
 * 回复消息
 */
public class ReplyMergeForwardModel extends MergeForwardModel {

    /**
     * 被回复消息的model
     */
    public ReplyMessageModel replyMessageModel;

    /**
     * Everything here is plain strings. The at-list and the quoted summary stay unparsed JSON or
     * text for the consumer to interpret.
     */
    public static class ReplyMessageModel {

        /**
         * 回复消息文本
         */
        public String replyContent;

        /**
         * @列表json
         */
        public String atListJson;

        /**
         * 被回复发送人
         */
        public String sourceNick;

        /**
         * 被回复的消息的摘要
         */
        public String sourceMessageModel;
    }
}
