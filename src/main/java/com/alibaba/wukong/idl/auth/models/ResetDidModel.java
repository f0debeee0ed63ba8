package com.alibaba.wukong.idl.auth.models;

import java.io.Serializable;

/** The server's order to take a new device id, with the message that the user is shown. */
public class ResetDidModel implements Serializable {
    public String newDid;
    public String msg;
}
