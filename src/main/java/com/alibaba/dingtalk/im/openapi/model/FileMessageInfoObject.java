package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;

/** A file message (content type 5) as the open API hands it to a light app: where the file lies in the space and what it is. */
public class FileMessageInfoObject extends MessageInfoObject {
    public FileContent fileContent;

    public static class FileContent implements Serializable {
        public String spaceId;
        public String dentryId;
        public String name;
        public String ext;
        /** Bytes. */
        public long size;
    }
}
