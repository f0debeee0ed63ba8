package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Lets the app change messages before they are sent, stored or read. */
public interface AIMMsgServiceHook {
    void PreSendMessage(AIMMessage message, AIMMsgHookPreSendMsgListener listener);

    ArrayList<AIMMessage> PreReceiveMessage(ArrayList<AIMMessage> messages);

    ArrayList<AIMMessage> PreQueryMessage(ArrayList<AIMMessage> messages);
}
