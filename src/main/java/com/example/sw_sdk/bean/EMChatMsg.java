/*
 * Models one chat message, either wrapping a received EMMessage or built locally with a random id.
 * Type codes 0, 1 and 2 mean text, image and file, and the state codes mark success, uploading and
 * two kinds of failure. equals and hashCode look only at msgId, so two objects with the same id
 * count as one message. Setters return this, so factories such as createImageMsg can chain them
 * and attach a ChatImage or ChatFile.
 */
package com.example.sw_sdk.bean;

import com.example.sw_sdk.ui.utils.TextUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public class EMChatMsg {

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOAD_FAIL = 2;
    public static final int STATE_SEND_FAIL = 3;

    private int msgType;
    private String nickName;
    private String fromId;
    private String content = "";
    private String msgId;
    private Long msgTime;
    /**
     * isLocal and state are transient, so serializers that honor the modifier leave them out, and
     * they come back as false and 0.
     */
    private transient boolean isLocal;
    /**
     * 0 equals STATE_SUCCESS, so a new message reports success until setUploadState changes it.
     */
    private transient int state = 0;
    private ChatImage image;
    private ChatFile file;

    public EMMessage mEMMessage;

    /**
     * This constructor sets no msgId; the id stays null until setMsgId is called, and equality
     * depends on it.
     */
    public EMChatMsg(EMMessage mEMMessage, String nickName) {
        this.mEMMessage = mEMMessage;
        // A nickname that TextUtils.isEmpty accepts is stored as an empty string instead.
        if (TextUtils.isEmpty(nickName)) {
            this.nickName = "";
        } else {
            this.nickName = nickName;
        }
        // Only a text body fills content; any other body keeps the empty initial value from the
        // field declaration.
        if (this.mEMMessage.getBody() instanceof EMTextMessageBody) {
            this.content = ((EMTextMessageBody) this.mEMMessage.getBody()).getMessage();
        }

        // The primitive time from the EMMessage is boxed into the Long field.
        this.msgTime = this.mEMMessage.getMsgTime();
        this.fromId = mEMMessage.getFrom();
    }

    /**
     * Local constructor: msgType stays 0 (text) until setMsgType is called, and a fresh random
     * msgId is assigned.
     */
    public EMChatMsg(String nickName, String fromId, String content, Long msgTime) {
        this.nickName = nickName;
        this.fromId = fromId;
        this.content = content;
        this.msgTime = msgTime;
        this.msgId = getRandomKey();
    }

    /**
     * Hashes 16 random bytes with UUID.nameUUIDFromBytes, which gives a version 3 UUID; toString
     * renders it as 36 characters with hyphens.
     */
    public static String getRandomKey() {
        byte[] randomKey = new byte[16];
        new Random().nextBytes(randomKey);
        UUID uuid = UUID.nameUUIDFromBytes(randomKey);
        return uuid.toString();
    }

    /**
     * Builds an image message timed at the current clock, marked local, with type 1 and empty
     * text. Because a ChatImage is attached, typeIsImage returns true for the result.
     */
    public static EMChatMsg createImageMsg(String nickName, String fromId, String fileName, String imageLocalPath, int width, int height, int degree, long size) {
        return new EMChatMsg(nickName, fromId, "", System.currentTimeMillis())
                .setLocal(true)
                .setMsgType(1)
                .setImage(new ChatImage()
                        .setFileName(fileName)
                        .setLocalPath(imageLocalPath)
                        .setWidth(width)
                        .setHeight(height)
                        .setDegree(degree)
                        .setSize(size));
    }

    @Override
    public String toString() {
        // Prints only the wrapped EMMessage and the nickname, not the id, type or content.
        return "EMChatMsg{" +
                "mEMMessage=" + mEMMessage +
                ", nickName='" + nickName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals an EMChatMsg.
        if (o == null || getClass() != o.getClass()) return false;
        EMChatMsg msg = (EMChatMsg) o;
        // Two messages are equal when their msgId values match; content, time and sender are
        // ignored.
        return TextUtils.equals(this.msgId, msg.getMsgId());
    }

    @Override
    public int hashCode() {
        // Hashes msgId, putting "0" in place of an id that TextUtils.isEmpty accepts, so the hash
        // stays tied to the same field that equals compares.
        return Objects.hash(TextUtils.isEmpty(msgId) ? "0" : msgId);
    }

    public boolean typeIsImage() {
        // Type 1 without a ChatImage is not reported as an image, so getImage is non-null whenever
        // this returns true.
        return msgType == 1 && image != null;
    }

    public boolean typeIsText() {
        return msgType == 0;
    }

    public boolean typeIsFile() {
        // Type 2 counts only when a ChatFile is attached, the same as the image check.
        return msgType == 2 && file != null;
    }


    public boolean stateIsSuccess() {
        return state == STATE_SUCCESS;
    }

    public boolean stateIsUploading() {
        return state == STATE_UPLOADING;
    }

    public boolean stateIsFail() {
        // Either failure code counts: state 2 or 3 gives true, and 0 or 1 gives false.
        return state == STATE_SEND_FAIL || state == STATE_UPLOAD_FAIL;
    }

    public boolean stateIsUploadFail() {
        return state == STATE_UPLOAD_FAIL;
    }

    public boolean stateIsSendFail() {
        return state == STATE_SEND_FAIL;
    }

    /**
     * Takes any int; only the STATE_ constants make one of the state checks true.
     */
    public void setUploadState(int uploadState) {
        state = uploadState;
    }

    public EMMessage getEMMessage() {
        return mEMMessage;
    }

    public void setEMMessage(EMMessage mEMMessage) {
        this.mEMMessage = mEMMessage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public EMChatMsg setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public int getMsgType() {
        return msgType;
    }

    public EMChatMsg setMsgType(int msgType) {
        this.msgType = msgType;
        return this;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public EMChatMsg setLocal(boolean local) {
        isLocal = local;
        return this;
    }

    public ChatImage getImage() {
        return image;
    }

    public EMChatMsg setImage(ChatImage image) {
        this.image = image;
        return this;
    }

    public ChatFile getFile() {
        return file;
    }

    public EMChatMsg setFile(ChatFile file) {
        this.file = file;
        return this;
    }

    /**
     * Image attachment metadata. Its setters chain like the outer class's, so createImageMsg can
     * fill it in one expression.
     */
    public static class ChatImage {
        private String url;
        private String thumbnailUrl;
        private int width;
        private int height;
        private String fileName;
        private long size;
        private int degree;
        /**
         * localPath is transient, so serializers that honor the modifier drop it and keep the
         * other fields.
         */
        private transient String localPath;

        public String getUrl() {
            return url;
        }

        public ChatImage setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public ChatImage setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public int getWidth() {
            return width;
        }

        public ChatImage setWidth(int width) {
            this.width = width;
            return this;
        }

        public int getHeight() {
            return height;
        }

        public ChatImage setHeight(int height) {
            this.height = height;
            return this;
        }

        public String getFileName() {
            return fileName;
        }

        public ChatImage setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public long getSize() {
            return size;
        }

        public ChatImage setSize(long size) {
            this.size = size;
            return this;
        }

        public int getDegree() {
            return degree;
        }

        public ChatImage setDegree(int degree) {
            this.degree = degree;
            return this;
        }

        public String getLocalPath() {
            return localPath;
        }

        public ChatImage setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }
    }

    /**
     * File attachment metadata; typeIsFile reports it only when msgType is 2 and this object is
     * set.
     */
    public static class ChatFile {
        private String url;
        private String fileName;
        private long size;

        public String getUrl() {
            return url;
        }

        public ChatFile setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getFileName() {
            return fileName;
        }

        public ChatFile setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public long getSize() {
            return size;
        }

        public ChatFile setSize(long size) {
            this.size = size;
            return this;
        }
    }

}
