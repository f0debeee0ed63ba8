package com.alibaba.taurus.im.base.model.share;

/** A local file to share. */
public class FileModel extends ShareModel {
    public String path;
    public String fileName;
    public long size;
}
