package com.alibaba.android.dingtalkim.models;

import java.util.List;

/**
 * A group's org lists as the upgrade-group RPC returns them: the group-tag lists plus the service
 * orgs it can be upgraded to.
 */
public class GroupOrgIdsObject {
    public List<OrgIdNameObject> innerOrgIds;
    public List<OrgIdNameObject> ownerOrgIds;
    public List<OrgIdNameObject> memberOrgIds;
    public List<OrgIdNameObject> serviceOrgIds;
    public OrgIdNameObject innerServiceOrgId;
    public OrgIdNameObject deptServiceOrgId;
}
