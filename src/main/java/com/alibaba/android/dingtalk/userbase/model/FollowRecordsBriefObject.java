package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A data object of the contact service, serialised field by field by FollowRecordsBriefObject$$Scheme.
 */
public class FollowRecordsBriefObject implements Serializable {

    public Date lastRecordDate;
    public int totalCount;
}
