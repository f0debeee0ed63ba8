package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;
import java.util.List;

/** A text message (content type 1) as the open API hands it to a light app: its text and the users it mentions. */
public class TextMessageInfoObject extends MessageInfoObject {
    public TextContent textContent;

    public static class TextContent implements Serializable {
        public String text;
        public List<User> atUsers;
    }

    /** A user whom the text mentions. */
    public static class User implements Serializable {
        public String uid;
        public String name;
    }
}
