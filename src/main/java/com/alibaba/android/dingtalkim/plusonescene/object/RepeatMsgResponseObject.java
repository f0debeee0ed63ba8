package com.alibaba.android.dingtalkim.plusonescene.object;

import com.alibaba.android.dingtalkim.plusonescene.model.RepeatMsgResponse;

import java.util.ArrayList;
import java.util.List;

/** The messages that a repeat ("+1") sent. */
public class RepeatMsgResponseObject {

    public List<Long> messageIds = new ArrayList<>();

    public static RepeatMsgResponseObject fromIdl(RepeatMsgResponse response) {
        RepeatMsgResponseObject object = new RepeatMsgResponseObject();
        if (response != null && response.msgIds != null) {
            object.messageIds.addAll(response.msgIds);
        }
        return object;
    }
}
