package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Audio content. */
public class AIMMsgAudioContent implements java.io.Serializable {
    public String localPath;
    public String uploadPath;
    public String mimeType;
    public String url;
    public String mediaId;
    public byte[] binaryData;
    public int audioType;
    public long duration;

    public AIMMsgAudioContent() {
    }

    public AIMMsgAudioContent(String localPath, String uploadPath, String mimeType, String url, String mediaId, byte[] binaryData, int audioType, long duration) {
        this.localPath = localPath;
        this.uploadPath = uploadPath;
        this.mimeType = mimeType;
        this.url = url;
        this.mediaId = mediaId;
        this.binaryData = binaryData;
        this.audioType = audioType;
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaId() {
        return mediaId;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public int getAudioType() {
        return audioType;
    }

    public long getDuration() {
        return duration;
    }
}
