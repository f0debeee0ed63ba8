package com.alibaba.taurus.avmeeting.impl.model.req;

/**
 * The host's answer to requests to talk in a meeting: the meeting and the answer, which goes out
 * as JSON.
 */
public class DealApplyTalkReq {
    public String meetingId;
    public Object dealDTO;
}
