package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by MixFollowObject$$Scheme.
 */
public class MixFollowObject implements Serializable {

    public int intend;
    public long lastModify;
    public long openId;
    public int status;
    public long tag;
}
