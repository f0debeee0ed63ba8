package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageHooker;

import java.util.Map;

/**
 * The message hook that RimetDDContext sets on the IM engine, run on each message that the engine
 * makes: a system tip carries its system link in its extension (MessageUtils.createSystemMessage
 * writes it), so the copy that the engine stores or brings from the server is a system message
 * again, with that link as its object.
 */
public class MessageHookerImpl implements MessageHooker {

    @Override
    public void doAfter(Message message) {
        Map<String, String> extension = message.extension();
        if (extension != null && extension.containsKey("type") && extension.containsKey("style")) {
            DingtalkMessageUtils.setSystemLink(message, DoUtils.StringMap2Do(extension, SystemLinkDo.class));
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);
        }
    }
}
