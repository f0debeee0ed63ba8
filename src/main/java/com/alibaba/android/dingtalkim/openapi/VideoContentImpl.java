/*
 * Video content holder filled field by field from an internal video content and read through the
 * MsgVideoContent getters, reporting type 4. getThumbnailUrl returns the stored picture URL and
 * getFormat returns the stored file name.
 */
package com.alibaba.android.dingtalkim.openapi;

import com.alibaba.dingtalk.im.openservice.model.MsgVideoContent;

public class VideoContentImpl implements MsgVideoContent {

    /**
     * Duration and size are copied unchanged from the internal video content and stay 0 if never
     * set.
     */
    private long duration;

    private long size;

    private String url;

    private String picUrl;

    private String fileName;

    private int width;

    private int height;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getThumbnailUrl() {
        return picUrl;
    }

    @Override
    public String getFormat() {
        return fileName;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getType() {
        return 4;
    }
}
