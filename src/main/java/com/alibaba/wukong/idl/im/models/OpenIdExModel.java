package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** A user's open id with the tag of their profile, as the server sends it. */
public class OpenIdExModel implements Serializable {
    public Long openId;
    public Long tag;
}
