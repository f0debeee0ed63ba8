package com.alibaba.wukong.im.model;

import java.io.Serializable;

public class VideoContentModel implements Serializable {
    public String videoMediaId;
    public String picMediaId;
    public String fileName;
    public String fileType;
    public long fileSize;
    public long duration;
    public int width;
    public int height;
}
