package com.alibaba.taurus.avmeeting.api.model;

import java.io.Serializable;

/**
 * An incoming meeting or call invitation, as its push or sync message carries it: the meeting,
 * the invitation window it opens, who invites, and what joining needs (app, domain, tokens and
 * member ids; several tokens or member ids come comma-separated).
 */
public class VideoPayload implements Serializable {
    /** "video" or "voice". */
    public String meetingType;
    public String meetingUuid;
    public String meetingId;
    public String realMeetingId;
    public String windowId;
    public String meetingCode;
    public String meetingName;
    public String meetingAppId;
    public String clientAppId;
    public String meetingDomain;
    public String meetingToken;
    public String meetingTokens;
    public String memberUuid;
    public String memberUuids;
    public String inviteAccountId;
    public String inviteName;
    public String inviteOrg;
    public String invitePosition;
    public String senderHeadMediaId;
    public String remindMsg;
    public int joinedMeetingCount;
}
