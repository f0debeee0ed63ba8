package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by WorkStatusObject$$Scheme.
 */
public class WorkStatusObject implements Serializable {

    public long mBegTime;
    public String mColor;
    public String mDesc;
    public long mEndTime;
    public String mTitle;
    public String mWorkStatus;
}
