package com.alibaba.taurus.im.monitor;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgChangeListener;
import com.alibaba.android.ark.AIMMsgSendMediaProgress;

import java.util.ArrayList;

/**
 * A message change listener that ignores every change; subclasses override the changes they
 * watch.
 */
public abstract class ImMessageChangeListenerWrapper implements AIMMsgChangeListener {
    @Override
    public void OnMsgUnreadCountChanged(ArrayList<AIMMessage> msgs) {
    }

    @Override
    public void OnMsgReadStatusChanged(ArrayList<AIMMessage> msgs) {
    }

    @Override
    public void OnMsgExtensionChanged(ArrayList<AIMMessage> msgs) {
    }

    @Override
    public void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> msgs) {
    }

    @Override
    public void OnMsgUserExtensionChanged(ArrayList<AIMMessage> msgs) {
    }

    @Override
    public void OnMsgRecalled(ArrayList<AIMMessage> msgs) {
    }

    @Override
    public void OnMsgStatusChanged(ArrayList<AIMMessage> msgs) {
    }

    @Override
    public void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress) {
    }
}
