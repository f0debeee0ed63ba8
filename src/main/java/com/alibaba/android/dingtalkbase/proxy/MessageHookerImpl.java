package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageHooker;

/**
 * The message hook that RimetDDContext sets on the IM engine. This program changes nothing in a
 * message once the engine has made it, so the hook leaves each message as it is.
 */
public class MessageHookerImpl implements MessageHooker {

    @Override
    public void doAfter(Message message) {
    }
}
