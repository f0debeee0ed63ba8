package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** A message as the server keeps it, before its conversation and sync state are added. */
public class BaseMessageModel implements Serializable {
    public Long messageId;
}
