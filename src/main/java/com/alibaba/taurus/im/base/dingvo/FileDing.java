package com.alibaba.taurus.im.base.dingvo;

import java.io.Serializable;

/** A DING whose content is a file. */
public class FileDing implements DingVO, Serializable {
    public String path;
    public String fileName;
    public long fileSize;
    public String dentryId;
    public String spaceId;
    public String iconPath;

    public FileDing() {
    }

    public FileDing(String path, String fileName, long fileSize) {
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }
}
