/*
 * Describes one file attached to a ding: its storage ids, name, type, size and local paths. It
 * also records where the file came from, using the nested source codes.
 */
package com.alibaba.taurus.im.base.dingvo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DingAttachment implements Serializable {

    @JSONField
    public String dentryId;

    @JSONField
    public String spaceId;

    @JSONField
    public String fileName;

    @JSONField
    public String fileType;
    public long fileSize;
    public String iconPath;
    public String filePath;

    /**
     * Starts at -1, which matches neither AttachmentSource value (1 or 0).
     */
    public int fileSource = -1;

    /**
     * Lists every field except iconPath.
     */
    @Override
    public String toString() {
        return "DingAttachment{" +
                "dentryId='" + dentryId + '\'' +
                ", spaceId='" + spaceId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileSize=" + fileSize +
                ", filePath='" + filePath + '\'' +
                ", fileSource=" + fileSource +
                '}';
    }

    public @interface AttachmentSource {
        int  CLOUD_DISK = 1;  //来源云盘
        int LOCAL = 0;  //来源本地
    }
}
