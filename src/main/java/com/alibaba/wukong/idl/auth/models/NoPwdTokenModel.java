package com.alibaba.wukong.idl.auth.models;

import java.io.Serializable;

/** A kick-out that lets the user sign in again without a password, with the token for that. */
public class NoPwdTokenModel implements Serializable {
    public String tempToken;
    public String kickMsg;
}
