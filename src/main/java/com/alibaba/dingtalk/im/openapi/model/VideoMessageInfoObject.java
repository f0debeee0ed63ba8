package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;

/** A video message (content type 4) as the open API hands it to a light app: the url its media is fetched from. */
public class VideoMessageInfoObject extends MessageInfoObject {
    public VideoContent videoContent;

    public static class VideoContent implements Serializable {
        public String url;
    }
}
