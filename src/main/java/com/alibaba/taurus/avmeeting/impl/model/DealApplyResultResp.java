/*
 * Result of handling applications, with members split into handled and failed lists, plus a result
 * code and a user id.
 */
package com.alibaba.taurus.avmeeting.impl.model;

import com.alibaba.taurus.avmeeting.api.model.MemberListResp;

import java.util.List;

public class DealApplyResultResp {

    public List<MemberListResp.Member> dealSuccessMembers;

    public List<MemberListResp.Member> dealFailedMembers;


    public int result;
    public long userId;

}
