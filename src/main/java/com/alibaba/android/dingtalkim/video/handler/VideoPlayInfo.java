package com.alibaba.android.dingtalkim.video.handler;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.Map;

/**
 * What the video player is handed in its intent ("intent_key_video_info"): where the video is,
 * how to authenticate for it, the message and conversation it came from, and which of the
 * player's actions the chat's safety rules turn off. Built with Builder.
 */
public class VideoPlayInfo implements Serializable, Cloneable {
    private String authType;
    private String authEntity;
    private String authCode;
    private String picAuthCode;
    private String url;
    private String authUrl;
    private String playPath;
    private String fileName;
    private String thumbUrl;
    private String picAuthThumbUrl;
    private String targetUrl;
    private String cid;
    private String conversationType;
    private long size;
    private long bitrate;
    private int width;
    private int height;
    private long duration;
    private long messageId;
    private long orgId;
    private long senderId;
    private long menuSeed;
    /** 1 chat video, 2 local file, 3 web video, 4 forwarded or space video. */
    private int playType;
    private boolean autoPlay;
    private boolean encrypted;
    private boolean openEncrypt;
    private boolean forwardPreview;
    private boolean disableScreenShot;
    private boolean disableMenu;
    private boolean showWaterMark;
    private boolean disableForward;
    private boolean disableReport;
    private boolean disableDownload;
    private boolean disableDelete;
    private boolean hideFavorite;
    private boolean hideSaveSpace;
    private boolean hideSaveToPhone;
    private Map<String, String> exterions;
    private IMInterface.VideoMessageObject videoMessageObject;
    /** The message is not carried over to the player's process state; it is in memory only. */
    private transient Message message;

    public String getAuthType() {
        return authType;
    }

    public String getAuthEntity() {
        return authEntity;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getPicAuthCode() {
        return picAuthCode;
    }

    public Map<String, String> getExterions() {
        return exterions;
    }

    /** The video's address, as the builder's setUrl gave it. */
    public String getVideoUrl() {
        return url;
    }

    public String getVideoFileName() {
        return fileName;
    }

    public String getCid() {
        return cid;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getOrgId() {
        return orgId;
    }

    public Message getMessage() {
        return message;
    }

    public boolean isOpenEncrypt() {
        return openEncrypt;
    }

    public boolean isDisableScreenShot() {
        return disableScreenShot;
    }

    public boolean isShowWaterMark() {
        return showWaterMark;
    }

    public String getPlayPath() {
        return playPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isDisableMenu() {
        return disableMenu;
    }

    public static class Builder {
        private final VideoPlayInfo info;

        public Builder() {
            info = new VideoPlayInfo();
        }

        /** Starts from a copy of source, which stays as it is. */
        public Builder(VideoPlayInfo source) {
            try {
                info = (VideoPlayInfo) source.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        public VideoPlayInfo build() {
            return info;
        }

        public Builder setAuthType(String authType) {
            info.authType = authType;
            return this;
        }

        public Builder setAuthType(int authType) {
            info.authType = String.valueOf(authType);
            return this;
        }

        public Builder setAuthEntity(String authEntity) {
            info.authEntity = authEntity;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            info.authCode = authCode;
            return this;
        }

        public Builder setPicAuthCode(String picAuthCode) {
            info.picAuthCode = picAuthCode;
            return this;
        }

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setAuthUrl(String authUrl) {
            info.authUrl = authUrl;
            return this;
        }

        /** The local file to play, or null to play from url. */
        public Builder setPlayPath(String playPath) {
            info.playPath = playPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            info.fileName = fileName;
            return this;
        }

        public Builder setThumbUrl(String thumbUrl) {
            info.thumbUrl = thumbUrl;
            return this;
        }

        public Builder setPicAuthThumbUrl(String picAuthThumbUrl) {
            info.picAuthThumbUrl = picAuthThumbUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            info.targetUrl = targetUrl;
            return this;
        }

        public Builder setCid(String cid) {
            info.cid = cid;
            return this;
        }

        public Builder setConversationType(String conversationType) {
            info.conversationType = conversationType;
            return this;
        }

        public Builder setSize(long size) {
            info.size = size;
            return this;
        }

        public Builder setBitrate(long bitrate) {
            info.bitrate = bitrate;
            return this;
        }

        public Builder setWidth(int width) {
            info.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            info.height = height;
            return this;
        }

        public Builder setDuration(long duration) {
            info.duration = duration;
            return this;
        }

        public Builder setMessageId(long messageId) {
            info.messageId = messageId;
            return this;
        }

        public Builder setOrgId(long orgId) {
            info.orgId = orgId;
            return this;
        }

        public Builder setSenderId(long senderId) {
            info.senderId = senderId;
            return this;
        }

        public Builder setMenuSeed(long menuSeed) {
            info.menuSeed = menuSeed;
            return this;
        }

        public Builder setPlayType(int playType) {
            info.playType = playType;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            info.autoPlay = autoPlay;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            info.encrypted = encrypted;
            return this;
        }

        public Builder setOpenEncrypt(boolean openEncrypt) {
            info.openEncrypt = openEncrypt;
            return this;
        }

        public Builder setForwardPreview(boolean forwardPreview) {
            info.forwardPreview = forwardPreview;
            return this;
        }

        public Builder setDisableScreenShot(boolean disableScreenShot) {
            info.disableScreenShot = disableScreenShot;
            return this;
        }

        public Builder setDisableMenu(boolean disableMenu) {
            info.disableMenu = disableMenu;
            return this;
        }

        public Builder setShowWaterMark(boolean showWaterMark) {
            info.showWaterMark = showWaterMark;
            return this;
        }

        public Builder setDisableForward(boolean disableForward) {
            info.disableForward = disableForward;
            return this;
        }

        public Builder setDisableReport(boolean disableReport) {
            info.disableReport = disableReport;
            return this;
        }

        public Builder setDisableDownload(boolean disableDownload) {
            info.disableDownload = disableDownload;
            return this;
        }

        public Builder setDisableDelete(boolean disableDelete) {
            info.disableDelete = disableDelete;
            return this;
        }

        public Builder setHideFavorite(boolean hideFavorite) {
            info.hideFavorite = hideFavorite;
            return this;
        }

        public Builder setHideSaveSpace(boolean hideSaveSpace) {
            info.hideSaveSpace = hideSaveSpace;
            return this;
        }

        public Builder setHideSaveToPhone(boolean hideSaveToPhone) {
            info.hideSaveToPhone = hideSaveToPhone;
            return this;
        }

        /** The message's extension, passed on to the player's auth parameters. */
        public Builder setExterions(Map<String, String> exterions) {
            info.exterions = exterions;
            return this;
        }

        public Builder setVideoMessageObject(IMInterface.VideoMessageObject videoMessageObject) {
            info.videoMessageObject = videoMessageObject;
            return this;
        }

        public Builder setMessage(Message message) {
            info.message = message;
            return this;
        }
    }
}
