package com.alibaba.taurus.android.metax.api.bean;

/**
 * This is a plain holder with no decode. fileSize and timestamp are boxed and may be null;
 * startTime and endTime bound the uploaded log, in epoch milliseconds.
 */
public class UploadInfoBean {
    public String checksum;
    public String fileName;
    public Long fileSize;
    public String filePath;
    public String mediaId;
    public Long timestamp;
    public long startTime;
    public long endTime;
}
