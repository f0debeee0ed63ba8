package com.alibaba.taurus.im.base.dingvo;

import java.io.Serializable;

/** A DING whose content is a video. */
public class VideoDing implements DingVO, Serializable {
    public String coverPicPath;
    public String path;
    public int width;
    public int height;
    public long duration;
    public long fileSize;

    public VideoDing() {
    }

    public VideoDing(String coverPicPath, String path, int width, int height, long duration, long fileSize) {
        this.coverPicPath = coverPicPath;
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.fileSize = fileSize;
    }
}
