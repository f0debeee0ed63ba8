package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** The auth code that opens one media id of a message. */
public class AuthMediaParam implements Serializable {
    public String authMediaId;
    public String authCode;
}
