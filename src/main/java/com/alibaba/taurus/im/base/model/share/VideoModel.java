package com.alibaba.taurus.im.base.model.share;

/** A local video to share, with its cover. */
public class VideoModel extends FileModel {
    public String title;
    public long duration;
    public int width;
    public int height;
    public long bitrate;
    public String fileType;
    public String origId;
    public String picUrl;
}
