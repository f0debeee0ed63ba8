package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Told when stored messages change. */
public interface AIMMsgChangeListener {
    void OnMsgUnreadCountChanged(ArrayList<AIMMessage> msgs);

    void OnMsgReadStatusChanged(ArrayList<AIMMessage> msgs);

    void OnMsgExtensionChanged(ArrayList<AIMMessage> msgs);

    void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> msgs);

    void OnMsgUserExtensionChanged(ArrayList<AIMMessage> msgs);

    void OnMsgRecalled(ArrayList<AIMMessage> msgs);

    void OnMsgStatusChanged(ArrayList<AIMMessage> msgs);

    void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress);
}
