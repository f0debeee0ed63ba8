package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;
import java.util.Map;

/** A member of a group as the server sends it: who, their role, and their nick there. */
public class MemberRoleModel implements Serializable {
    public OpenIdExModel openIdEx;
    public Integer role;
    public Map<String, String> extension;
    public GroupNickModel groupNickModel;
}
