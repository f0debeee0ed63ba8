package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** A request for a page of a group's members: where it starts, how many, and the version held here. */
public class ListMembersModel implements Serializable {
    public Integer offset;
    public Integer count;
    public Long localVersion;
}
