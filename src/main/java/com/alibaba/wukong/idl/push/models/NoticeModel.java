package com.alibaba.wukong.idl.push.models;

import java.io.Serializable;

/** A notice that the server pushes: its business type and its content. */
public class NoticeModel implements Serializable {
    public int type;
    public byte[] content;
}
