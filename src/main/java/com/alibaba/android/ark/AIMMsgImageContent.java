package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Image content. */
public class AIMMsgImageContent implements java.io.Serializable {
    public String localPath;
    public String uploadPath;
    public String mimeType;
    public String originalUrl;
    public String thumbnailUrl;
    public byte[] blurredData;
    public String mediaId;
    public String fileName;
    public int height;
    public int width;
    public long size;
    public AIMMsgImageCompressType type;
    public AIMMsgImageFileType fileType;
    public AIMMsgOrientation orientation;
    public HashMap<String, String> extension;

    public AIMMsgImageContent() {
    }

    public AIMMsgImageContent(String localPath, String uploadPath, String mimeType, String originalUrl, String thumbnailUrl, byte[] blurredData, String mediaId, String fileName, int height, int width, int size, AIMMsgImageCompressType type, AIMMsgImageFileType fileType, AIMMsgOrientation orientation, HashMap<String, String> extension) {
        this.localPath = localPath;
        this.uploadPath = uploadPath;
        this.mimeType = mimeType;
        this.originalUrl = originalUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.blurredData = blurredData;
        this.mediaId = mediaId;
        this.fileName = fileName;
        this.height = height;
        this.width = width;
        this.size = size;
        this.type = type;
        this.fileType = fileType;
        this.orientation = orientation;
        this.extension = extension;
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

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public byte[] getBlurredData() {
        return blurredData;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public long getSize() {
        return size;
    }

    public AIMMsgImageCompressType getType() {
        return type;
    }

    public AIMMsgImageFileType getFileType() {
        return fileType;
    }

    public AIMMsgOrientation getOrientation() {
        return orientation;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }
}
