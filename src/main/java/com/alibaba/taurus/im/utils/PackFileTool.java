/*
 * Converts JSON payloads of image, file and video messages into FileInfo records, setting msgType
 * to "image", "file" or "video" and reading each message type's own key names. Fallback keys fill
 * in when the preferred key is empty, and emptyFileInfo ignores its argument and returns a blank
 * record.
 */
package com.alibaba.taurus.im.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.model.track.FileInfo;

/**
 * 各种文件的转化,统一转化成FileInfo
 */
public class PackFileTool {

    public static final String TAG = "PackFileTool";

    /**
     * image_name takes precedence, with fileName used when it is empty; the thumbnail id comes
     * from thumbnail_mediaId.
     */
    public static FileInfo toImageFileInfo(JSONObject json) {
        FileInfo info = new FileInfo();
        info.fileName = json.getString("image_name");
        if (TextUtils.isEmpty(info.fileName)) {
            info.fileName = json.getString("fileName");
        }
        info.mediaId = json.getString("image_mediaId");
        info.msgType = "image";
        info.thumbMediaId = json.getString("thumbnail_mediaId");
        return info;
    }

    /**
     * from_dentryId_android is preferred and from_dentryId is used when it is empty; the file key
     * becomes toDentryId.
     */
    public static FileInfo toFileInfo(JSONObject json) {
        FileInfo info = new FileInfo();
        info.toDentryId = json.getString("file");
        info.fromDentryId = json.getString("from_dentryId_android");
        if (TextUtils.isEmpty(info.fromDentryId)) {
            info.fromDentryId = json.getString("from_dentryId");
        }
        info.mediaId = json.getString("mediaId");
        info.fileName = json.getString("fileName");
        info.msgType = "file";
        return info;
    }

    public static FileInfo toVideoFileInfo(JSONObject json) {
        FileInfo info = new FileInfo();
        info.fileName = json.getString("fileName");
        info.mediaId = json.getString("video");
        info.msgType = "video";
        info.thumbMediaId = json.getString("coverPic");

        // Without fileName the name is built as mediaId + "." + fileType, e.g. id abc and type mp4
        // give abc.mp4; a missing key puts the text "null" into the name.
        if (TextUtils.isEmpty(info.fileName)) {
            String type = json.getString("fileType");
            info.fileName = info.mediaId + "." + type;
        }

        return info;
    }

    public static FileInfo emptyFileInfo(JSONObject json) {
        return new FileInfo();
    }

}
