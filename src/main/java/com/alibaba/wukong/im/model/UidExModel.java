package com.alibaba.wukong.im.model;

import java.io.Serializable;

/** A user of a message model, with the user's tag. */
public class UidExModel implements Serializable {
    public String uid;
    public String domain;
    public long tag;
}
