package com.alibaba.taurus.im.base.dingvo;

import com.alibaba.wukong.im.Message;

import java.io.Serializable;

/** A DING whose content is an image, with the chat message it came from when known. */
public class ImageDing implements DingVO, Serializable {
    public String path;
    public int width;
    public int height;
    public String mediaId;
    public Message message;

    public ImageDing() {
    }

    public ImageDing(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
