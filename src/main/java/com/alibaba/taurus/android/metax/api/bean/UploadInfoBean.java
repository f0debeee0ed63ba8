package com.alibaba.taurus.android.metax.api.bean;

/**
 * This is a plain holder with no decode. fileSize and timestamp are boxed and may be null.
 */
public class UploadInfoBean {
    public String checksum;
    public String fileName;
    public Long fileSize;
    public String filePath;
    public String mediaId;
    public Long timestamp;
}
