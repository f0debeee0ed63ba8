package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.List;

/**
 * cid is the conversation id. messageId is a String when marking a message read but a long when
 * revoking it, so callers must pass the matching type.
 */
public interface ICustomMessageAPI {
    /*
     * 标记一条自定义消息已读
     *
     * @param cid            CID/CONV_ID
     * @param messageId      消息Id
     * @param listener       接收状态的回调事件
     */
    void markCustomMessageRead(String cid, final String messageId, ApiEventListener<Boolean> listener);

    /*
     * 撤回自定义消息
     *
     * @param cid        CID/CONV_ID
     * @param messageId  自定义消息Id
     * @param listener   接收状态的回调事件
     */
    void revokeCustomMessage(String cid, long messageId, ApiEventListener<Boolean> listener);

    /*
     * 发送自定义消息给特定用户
     *
     * @param msgId          自定义消息Id
     * @param payload        消息内容
     * @param receiverIds    接收人列表
     * @param teamId         团队 Id
     * @param listener       接收状态的回调事件
     */
    void sendCustomMessageWithCount(String msgId, String payload, List<String> receiverIds, int teamId, ApiEventListener<String> listener);

    /*
     * 批量发送自定义消息给特定用户
     *
     * @param msgGidJson    群发消息Id列表JSON
     * @param payloadJson   消息内容JSON
     * @param receiverIds   接收人列表
     * @param listener      接收状态的回调事件
     */
    void sendCustomMessageBatch(String msgGidJson, String payloadJson, List<String> receiverIds, ApiEventListener<String> listener);
}
