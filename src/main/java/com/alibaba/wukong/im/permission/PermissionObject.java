package com.alibaba.wukong.im.permission;

import java.io.Serializable;

/** One permission of a group: its key and whether it is on (status 0) for the members. */
public class PermissionObject implements Serializable {
    public String key;
    public int status;
}
