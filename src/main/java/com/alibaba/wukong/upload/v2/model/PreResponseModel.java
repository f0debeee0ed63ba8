package com.alibaba.wukong.upload.v2.model;

/**
 * 上传预处理
 */
public class PreResponseModel {

    // UploadId
    public String UploadId;
    // 分片长度
    public int FragLen;
}
