package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;
import java.util.List;

/** Adds users to a cooperation group together with the orgs they join it for. */
public class CoopGroupAddMembersRequestModel implements Serializable {
    public String cid;
    public List<Long> toAddOrgIds;
    public List<Long> uids;
}
