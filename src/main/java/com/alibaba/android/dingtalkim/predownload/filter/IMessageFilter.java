package com.alibaba.android.dingtalkim.predownload.filter;

import com.alibaba.wukong.im.Message;

/**
 * A pre-download filter over messages: accept returns true when the message is filtered out.
 */
public interface IMessageFilter extends IFilter<Message> {
}
