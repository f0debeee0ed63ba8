package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

/**
 * What the space module needs to open a file of a chat message for local editing.
 */
public class LocalEditParam {
    public SpaceDo spaceDo;
    public String conversationId;
    public String messageId;
    public String spaceExtra;
}
