package com.alibaba.taurus.grayfunc.model;

/**
 * The user and device that gray switches are evaluated for.
 */
public class UserInfo {
    public String uid;
    public String mainOrgId;
    public String appVersion;
    public String osType;
    public String osVersion;
}
