/*
 * Base send-pipeline hooks, registrable as an ISinglePlugin. PluginInjectHelper calls
 * generateContent, beforeExecSend and beforeUpload on every registered instance, but onPreSend
 * only on the first one found.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public abstract class BaseMessageSendPlugin implements ISinglePlugin {

    /**
     * 生成消息的MessageContent，默认返回传入的内容
     */
    public MessageContent generateContent(Message message, MessageContent defaultModel) {
        return defaultModel;
    }

    /**
     * 执行发送之前
     * */
    public void beforeExecSend(Message message) {
    }

    /**
     * 预发送消息
     * */
    public void onPreSend(Message message, PreSendMessageListener preSendMessageListener) {

    }

    /**
     * 上传之前
     * */
    public void beforeUpload(Message message) {
    }

}
