/*
 * Response data for a talk application: whether applying is allowed, which member applied, and the
 * meeting id.
 */
package com.alibaba.taurus.avmeeting.impl.model;

import com.alibaba.taurus.avmeeting.api.model.MemberListResp;

public class ApplyTalkResp {

    public boolean canApply;
    /**
     * 申请人
     */
    public MemberListResp.Member applyMember;
    public long meetingId;
}
