/*
 * A serializable to-do attachment that holds file metadata and the state of uploads and downloads.
 * Its identity is the mediaId alone.
 */
package com.alibaba.taurus.todo.bean.todo;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class TodoAttachment implements Serializable {
    public String cwk;
    public String spaceId; //文件上传空间Id
    public String fileSize;
    public String fileName;
    public String fileType;
    public String acl;
    public String mediaId;
    public String dentryId;
    public String calendarId;
    public String url; //文件下载url

    public boolean showOriginIcon = false; //是否展示原始文件icon
    public boolean isUploading; //文件是否正在上传中
    public boolean isDownloading;//文件是否在下载中
    public int downloadProgress; //文件下载进度
    public int uploadProgress;//文件上传进度
    public String downloadIdentify;//用于在下载场景下区分文件
    public String uploadIdentify;//用于在上传场景下区分文件
    public File file; //文件对象
    public String uid;
    public String downloadPath;

    public boolean onlyUploadProgress = false; //是否只显示上传进度圈
    public boolean fileCanOperate = false; //是否支持文件操作：上传下载
    public boolean fileCanPreview = true; //支持预览

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            TodoAttachment attachment = (TodoAttachment) obj;
            // Only mediaId is compared. Two attachments with a null mediaId are equal, because
            // TextUtils.equals treats two nulls as a match.
            return TextUtils.equals(mediaId, attachment.mediaId);
        }
    }

    @Override
    public int hashCode() {
        // The hash uses the same single field as equals, so attachments can serve as set or map
        // keys by mediaId.
        return mediaId == null ? 0 : mediaId.hashCode();
    }

    /**
     * Reports the public encrypted field declared below.
     */
    public boolean isFileEncrypted() {
        return encrypted;
    }

    public boolean encrypted;
}
