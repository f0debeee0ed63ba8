package com.alibaba.wukong.hulk.idl;

import java.io.Serializable;

/** One payload of a hulk push: the topic it is for, its data type ("p" or "j") and its bytes. */
public class PushDataModel implements Serializable {
    public String topic;
    public String dt;
    public byte[] data;
}
