package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;

/** A voice message (content type 3) as the open API hands it to a light app: the url its media is fetched from. */
public class AudioMessageInfoObject extends MessageInfoObject {
    public AudioContent audioContent;

    public static class AudioContent implements Serializable {
        public String url;
    }
}
