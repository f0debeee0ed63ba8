package com.alibaba.taurus.android.tlog.protocol.model.request.base;

/**
 * Plain data holder; createTime and modifiedTime are boxed Longs, so an unset time is null rather
 * than 0.
 */
public class FileInfo {
    // 文件名
    public String fileName;
    // 文件路径
    public String filePath;
    // 创建时间
    public Long createTime;
    // 最后修改时间
    public Long modifiedTime;
    // 文件哈希
    public String fileHash;
    // 文件MIME类型
    public String mimeType;
    // 上传地址
    public String uploadUrl;
}
