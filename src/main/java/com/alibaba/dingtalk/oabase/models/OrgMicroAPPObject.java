package com.alibaba.dingtalk.oabase.models;

import java.util.List;

/**
 * An organization's work bench: the organization and its micro apps.
 */
public class OrgMicroAPPObject {
    public long orgId;
    public String orgName;
    public String orgCid;
    public String orgIcon;
    public List<MicroAPPObject> microAPPList;
}
