package com.alibaba.wukong.idl.push.models;

import java.io.Serializable;

/** Custom data that the server syncs: its business type and its content. */
public class PayloadModel implements Serializable {
    public int type;
    public byte[] content;
}
