package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by OrgNodeItemObject$$Scheme.
 */
public class OrgNodeItemObject implements Serializable {

    /** Which of the objects below the node carries. */
    public enum NodeType {
        DEPT,
        EMPLOYEE,
        LABEL,
        USER
    }

    public int count;
    public OrgDeptObject deptObject;
    public OrgEmployeeObject employeeObject;
    public Serializable fromSearchExtra;
    public String hitField;
    public LabelObject labelObject;
    public List<OrgNodeItemObject> masterNodeList;
    public OrgNodeItemObject.NodeType nodeType;
    public OrgPermissionObject permission;
    public String searchCallbackMode;
    public double searchCredibility;
    public UserProfileObject userProfileObject;
    public OrgDeptObject vDeptObject;
}
