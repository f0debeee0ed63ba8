/*
 * String keys and values shared by preview plugins; EpPreview reads SCENE from the preview info
 * map.
 */
package com.alibaba.android.dingtalk.openapi.preview.model;

public class PreviewConst {
    public static final String SINGLE_CHAT = "IMSingleChat";//单聊
    public static final String GROUP_CHAT = "IMGroupChat"; //群聊
    public static final String DEFAULT = "default";
    public static final String SCENE = "scene"; //获取IM当前会话场景
    public static final String CONVERSATION_ID = "conversationId"; //获取IM当前会话CID
    public static final String MESSAGE_ID = "messageId";//获取消息关联id
}
