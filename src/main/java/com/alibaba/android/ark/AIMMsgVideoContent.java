package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Video content. */
public class AIMMsgVideoContent implements java.io.Serializable {
    public String localPath;
    public String uploadPath;
    public String mimeType;
    public String url;
    public String mediaId;
    public String coverLocalPath;
    public String coverUploadPath;
    public String coverUrl;
    public String coverMediaId;
    public AIMMsgImageFileType coverFileType;
    public String coverMimeType;
    public String fileName;
    public String fileType;
    public long fileSize;
    public long duration;
    public int height;
    public int width;
    public int coverWidth;
    public int coverHeight;

    public AIMMsgVideoContent() {
    }

    public AIMMsgVideoContent(String localPath, String uploadPath, String mimeType, String url, String mediaId, String coverLocalPath, String coverUploadPath, String coverUrl, String coverMediaId, AIMMsgImageFileType coverFileType, String coverMimeType, String fileName, String fileType, long fileSize, long duration, int height, int width, int coverWidth, int coverHeight) {
        this.localPath = localPath;
        this.uploadPath = uploadPath;
        this.mimeType = mimeType;
        this.url = url;
        this.mediaId = mediaId;
        this.coverLocalPath = coverLocalPath;
        this.coverUploadPath = coverUploadPath;
        this.coverUrl = coverUrl;
        this.coverMediaId = coverMediaId;
        this.coverFileType = coverFileType;
        this.coverMimeType = coverMimeType;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.duration = duration;
        this.height = height;
        this.width = width;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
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

    public String getCoverLocalPath() {
        return coverLocalPath;
    }

    public String getCoverUploadPath() {
        return coverUploadPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverMediaId() {
        return coverMediaId;
    }

    public AIMMsgImageFileType getCoverFileType() {
        return coverFileType;
    }

    public String getCoverMimeType() {
        return coverMimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }
}
