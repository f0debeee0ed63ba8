package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.wukong.im.Message;

/**
 * An engine message as the chat screens hold it: with the third-party object (an announce, a
 * card, ...) parsed from its content, which the ding objects read without parsing again.
 */
public abstract class DingtalkMessage implements Message {

    /** The object parsed from the message's content; null when it has none. */
    public Object mThirdPartyDo;
}
