package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

/**
 * The file, its space and the message it came from, for joining the online editing of a file.
 * spaceType is a CSpaceType value.
 */
public class OnlineEditParticipateParamArgs {
    public String conversationId;
    public long listId;
    public String fileId;
    public String spaceId;
    public String messageId;
    public String bizId;
    public long lastEditTime;
    public String spaceExtra;
    public int spaceType;
    public String fileName;
    public boolean isProtected;
    public CSpaceSourceParam sourceParam;
}
