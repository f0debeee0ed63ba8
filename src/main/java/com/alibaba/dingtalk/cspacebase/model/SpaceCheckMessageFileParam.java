/*
 * Plain holder identifying a file sent in a chat message by message id, conversation id, file name
 * and hash.
 */
package com.alibaba.dingtalk.cspacebase.model;

public class SpaceCheckMessageFileParam {
    /**
     * Both ids are strings here, while SpaceDetailParam holds its message id as a long.
     */
    private String messageId;
    private String conversationId;
    private String fileName; // 文件名
    private String fileHash;//文件的MD5

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileHash() {
        return fileHash;
    }

    /**
     * Stored as given; nothing here computes or checks the hash.
     */
    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }
}
