package com.alibaba.taurus.ding.model.dinglist;

/**
 * A file or image of a ding to open or preview: the message that carries it, and what is known of
 * the file.
 */
public class DingFileInfo {
    public String conversationId;
    public String msgId;
    /** the conversation the ding came from */
    public String sourceId;
    public String messageId;
    public String fileName;
    public long fileSize;
    public String url;
    public String contentType;
}
