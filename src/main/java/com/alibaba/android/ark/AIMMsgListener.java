package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Told when messages are added, removed or stored. */
public interface AIMMsgListener {
    void OnAddedMessages(ArrayList<AIMNewMessage> msgs);

    void OnRemovedMessages(ArrayList<AIMMessage> msgs);

    void OnStoredMessages(ArrayList<AIMMessage> msgs);
}
