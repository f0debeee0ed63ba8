package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by FriendRequestSourceObject$$Scheme.
 */
public class FriendRequestSourceObject implements Serializable {

    public String cid;
    public int source;
    public String sourceDesc;
}
