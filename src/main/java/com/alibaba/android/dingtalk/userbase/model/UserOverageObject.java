package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by UserOverageObject$$Scheme.
 */
public class UserOverageObject implements Serializable {

    public long callMins;
    public int dingTimes;
    public int userRightsLevel;
}
