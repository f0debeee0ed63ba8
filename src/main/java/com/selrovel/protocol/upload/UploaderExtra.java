package com.selrovel.protocol.upload;

/** What to upload and how: the file, its type, and how the server is to keep it. */
public class UploaderExtra {
    private String filePath;
    private String originalFilePath;
    private String mimeType;
    private String bizType;
    private String conversationId;
    private int authType;
    private int mediaIdVer;
    private long expiredTime;
    private boolean large;
    private boolean ng;
    private int upIdx;
    private boolean streaming;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getMediaIdVer() {
        return mediaIdVer;
    }

    public void setMediaIdVer(int mediaIdVer) {
        this.mediaIdVer = mediaIdVer;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isLarge() {
        return large;
    }

    public void setLarge(boolean large) {
        this.large = large;
    }

    public boolean isNg() {
        return ng;
    }

    public void setNg(boolean ng) {
        this.ng = ng;
    }

    /** The index of the next part to send when a large upload goes on after a break. */
    public int getUpIdx() {
        return upIdx;
    }


    /** Whether the file is still being written: it is sent once the upload is committed. */
    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }
}
