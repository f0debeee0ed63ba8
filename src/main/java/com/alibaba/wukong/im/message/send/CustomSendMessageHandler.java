/*
 * Lets a caller take over sending a Message and report the outcome through a Callback.
 */
package com.alibaba.wukong.im.message.send;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

public interface CustomSendMessageHandler {
    void send(Message message, Callback<Message> callback);
}
