/*
 * Publishes a text-input event on a named runtime channel, carrying a conversation id, the text
 * and the mentioned users. sendMarkdownEvent builds the JSON payload and hands it to
 * AbsEventCallback.sendEvent. That method silently drops the event if getChannel returns null.
 */
package com.alibaba.android.dingtalkim.chat.event.callback.markdown;

import static com.alibaba.android.dingtalkim.chat.event.callback.EventCallbackConsts.AT_USERS_KEY;
import static com.alibaba.android.dingtalkim.chat.event.callback.EventCallbackConsts.CID_KEY;
import static com.alibaba.android.dingtalkim.chat.event.callback.EventCallbackConsts.FOCUS_KEY;
import static com.alibaba.android.dingtalkim.chat.event.callback.EventCallbackConsts.TEXT_KEY;

import com.alibaba.android.dingtalkim.chat.event.callback.AbsEventCallback;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

import java.util.Map;

/**
 * @Description 发送Event事件
 */
public class MarkdownEventCallbackImpl extends AbsEventCallback implements IMarkdownEventCallback {


    /**
     * 获取通道
     *
     * @return 通道实体
     */
    @Override
    public IUniqueChannel getChannel() {
        // Looked up by CHANNEL_NAME on every send; the channel is not cached in this class.
        return LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel(CHANNEL_NAME);
    }


    /**
     * 发送Event
     */
    @Override
    public void sendMarkdownEvent(String cid, String text, Map<Long, String> atUsers) {
        JSONObject extInfoThis = new JSONObject();
        extInfoThis.put(CID_KEY, cid);
        extInfoThis.put(AT_USERS_KEY, atUsers);
        extInfoThis.put(TEXT_KEY, text);
        // focus is always true here, and the event is published with isMultiTransform set to
        // false.
        extInfoThis.put(FOCUS_KEY, true);
        sendEvent(getChannel(), EVENT_NAME, false, extInfoThis);
    }
}
