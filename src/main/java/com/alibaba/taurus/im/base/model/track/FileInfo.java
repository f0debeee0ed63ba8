/*
 * Plain file record with media, chat and dentry ids, a file name, a thumbnail media id and a
 * msgType string, for which MsgType lists image, video and file.
 */
package com.alibaba.taurus.im.base.model.track;

public class FileInfo {
    public String mediaId;
    public String fromCid;
    public String toCid;
    public String fileName;
    public String msgType;
    public String fromDentryId;
    public String toDentryId;
    public String thumbMediaId;

    public interface MsgType {
        /**
         * 图片
         */
        String IMAGE = "image";
        /**
         * video 视频文件
         */
        String VIDEO = "video";
        /**
         * 其他
         */
        String FILE = "file";
    }
}
