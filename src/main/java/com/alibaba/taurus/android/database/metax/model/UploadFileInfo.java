package com.alibaba.taurus.android.database.metax.model;

/**
 * One row of the UploadFileInfo table that UploadFileDataDao_Impl reads and writes: a file (log or
 * crash) on its way to the server. The columns are id, targetPath, zipPath, fileCreateTime,
 * fileType, mediaId, stage and msg, in the order of these fields.
 */
public class UploadFileInfo {
    public long createTime;
    public String fileName;
    public String filePath;
    public Long mediaId;
    public String fileType;
    public String crashContent;
    public Integer stage;
    public String uploadUrl;
}
