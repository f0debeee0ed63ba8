package com.alibaba.android.dingtalkim.grpchatad;

import com.alibaba.wukong.im.Message;

/** Group chat ads: messages that a group's owner pins to its members' conversation lists. */
public final class GrpChatAdModel {

    /** The message extension that marks an ad ("1"). */
    public static final String EXT_AD = "grpChatAd";

    private GrpChatAdModel() {
    }

    public static boolean isAdMessage(Message message) {
        return message != null && "1".equals(message.extension(EXT_AD));
    }
}
