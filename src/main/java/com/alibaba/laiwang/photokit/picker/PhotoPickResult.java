package com.alibaba.laiwang.photokit.picker;

import java.io.Serializable;

/**
 * One photo or video chosen in the picker, handed back in the result intent's list. url is the
 * file to send (compressed when isCompressed), originUrl the file as taken; type is 0 for an image
 * and 1 for a video; extension carries a video's details.
 */
public class PhotoPickResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String originUrl;
    public boolean isCompressed;
    public int type;
    public Serializable extension;

    public PhotoPickResult() {
    }

    public PhotoPickResult(String url, boolean isCompressed, int type) {
        this.url = url;
        this.originUrl = url;
        this.isCompressed = isCompressed;
        this.type = type;
    }
}
