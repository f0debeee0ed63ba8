/*
 * Gathers the options for one file upload: the local file's name, path and hash, an upload key and
 * mediaId, flags for encryption, renaming, notification, resumable transfer, direct sending and
 * chat origin, and an optional Conversation and CSpaceSourceParam. It has only the implicit no-arg
 * constructor, so every field starts at its declared default and is changed through setters.
 * Nothing is validated or derived here.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;
import com.alibaba.wukong.im.Conversation;

public class SpaceFileUploadParam {
    /**
     * Name, path and hash all start null, and none is computed from another, so a caller that
     * needs them must set each one.
     */
    private String fileName;
    private String filePath;
    private String fileHash;
    private String uploadKey;
    private String mediaId; //文件上传的mediaId
    /**
     * Starts false, as fromChat and sendMessage do, because a primitive boolean with no
     * initializer defaults to false; only autoRename, showNotify and resumable start true.
     */
    private boolean encrypted;
    private boolean autoRename = true; // 默认自动重命名
    private boolean showNotify = true; // 默认显示通知
    private Conversation conversation; // 发送到的Conversation，默认null
    private boolean fromChat; // 标识文件上传是否来自会话
    private boolean resumable = true; // 默认是断点续传
    private boolean sendMessage; // 是否直接发送

    private CSpaceSourceParam sourceParam; // 文件来源公共参数

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public boolean isFromChat() {
        return fromChat;
    }

    public void setFromChat(boolean fromChat) {
        this.fromChat = fromChat;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(boolean sendMessage) {
        this.sendMessage = sendMessage;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }
}
