package com.alibaba.alimeeting.uisdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's list of viewers who asked to join the meeting from its live stream, each with the
 * id of the request that the host approves or rejects.
 */
public class ApprovalDataInfo implements Serializable {

    public List<ApprovalMemberInfo> approvalList;

    public static class ApprovalMemberInfo implements Serializable {
        public String applyRecId;
        public String userId;
        public String userName;
    }
}
