package com.alibaba.wukong.im;

/** One receiver of a message, and whether they have read or clicked it. */
public interface MessageReceiver {

    Message.ReadStatus readStatus();

    Message.ClickStatus clickStatus();

    User user();
}
