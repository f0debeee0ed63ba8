package com.alibaba.taurus.im.base.model.share;

/** A local image to share. */
public class ImageModel extends ShareModel {
    public String path;
    public String fileName;
    public long picSize;
    public int picType;
    public int fileType;
    public int orientation;
}
