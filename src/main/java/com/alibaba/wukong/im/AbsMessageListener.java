package com.alibaba.wukong.im;

import java.util.List;

/** A {@link MessageListener} that is also told of the messages that a list read returns. */
public abstract class AbsMessageListener implements MessageListener {

    public void onListMessage(List<Message> messages) {
    }
}
