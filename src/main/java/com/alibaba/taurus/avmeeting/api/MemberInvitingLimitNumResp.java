/*
 * Response carrying the maximum number of members that may be invited.
 */
package com.alibaba.taurus.avmeeting.api;

import java.io.Serializable;

public class MemberInvitingLimitNumResp implements Serializable {
    public int memberInvitingLimitNum;
}
