package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** A member's nick in a group, as the server sends it. */
public class GroupNickModel implements Serializable {
    public String groupNick;
    public Integer tag;
}
