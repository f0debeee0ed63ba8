/*
 * Image content holder with URL, file name and pixel size, reporting type 2; getThumbnailUrl
 * returns the stored file name.
 */
package com.alibaba.android.dingtalkim.openapi;

import com.alibaba.dingtalk.im.openservice.model.MsgImageContent;

public class ImageContentImpl implements MsgImageContent {

    private String url;

    private String filename;

    /**
     * Width and height stay 0 when their setters are never called.
     */
    private int width;

    private int height;


    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String getThumbnailUrl() {
        return filename;
    }

    @Override
    public int getType() {
        return 2;
    }
}
