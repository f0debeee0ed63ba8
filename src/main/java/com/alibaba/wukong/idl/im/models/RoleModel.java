package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;
import java.util.Map;

/** A member's role in a group as the server takes it: the user, the role and its extension. */
public class RoleModel implements Serializable {
    public Long openId;
    public Integer role;
    public Map<String, String> extension;
}
