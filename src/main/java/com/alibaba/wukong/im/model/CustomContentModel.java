package com.alibaba.wukong.im.model;

import java.io.Serializable;

public class CustomContentModel implements Serializable {
    public int type;
    public byte[] data;
    public String title;
    public String summary;
    public String degrade;
}
