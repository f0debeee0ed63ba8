/*
 * Serializable member record with a numeric account id, a name and an avatar.
 */
package com.alibaba.taurus.im.base.model.group;

import java.io.Serializable;

public class GroupMember implements Serializable  {
    public long accountId;
    public String accountName;
    public String avatar;
}
