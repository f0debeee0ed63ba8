package com.alibaba.wukong.im.model;

import java.io.Serializable;
import java.util.Map;

public class PhotoContentModel implements Serializable {
    public String mediaId;
    public long picSize;
    public int type;
    public int orientation;
    public String filename;
    public int fileType;
    public byte[] picBytes;
    public Map<String, String> extension;
}
