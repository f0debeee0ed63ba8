package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;

/** An image message (content type 2) as the open API hands it to a light app: the url its media is fetched from. */
public class ImageMessageInfoObject extends MessageInfoObject {
    public ImageContent imageContent;

    public static class ImageContent implements Serializable {
        public String url;
    }
}
