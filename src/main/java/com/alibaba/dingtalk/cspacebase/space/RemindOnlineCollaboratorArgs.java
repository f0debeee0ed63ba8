package com.alibaba.dingtalk.cspacebase.space;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * The file (objectId in the space objectContainerId) and the members asked to join its online
 * editing, with the message that carries it.
 */
public class RemindOnlineCollaboratorArgs {
    public String conversationId;
    public Conversation conversation;
    public String msgId;
    public int objectType;
    public String objectId;
    public String objectContainerId;
    public List<UserIdentityObject> memberList;
}
