/*
 * Request-side file description, extended with storage details and an address for reaching the
 * stored file.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply.base;

import com.alibaba.taurus.android.tlog.protocol.model.request.base.FileInfo;

public class RemoteFileInfo extends FileInfo {
    /**
     * 存储信息
     */
    public StorageInfo storageInfo;

    /**
     * 文件访问地址
     */
    public String url;
}
