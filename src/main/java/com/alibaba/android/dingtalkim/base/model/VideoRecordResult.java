package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/** A recorded video before it is sent: temporary files and their size. */
public class VideoRecordResult implements Serializable {
    public String tempVideoPath;
    public String tempThumbPath;
    public int width;
    public int height;
    public long duration;
}
