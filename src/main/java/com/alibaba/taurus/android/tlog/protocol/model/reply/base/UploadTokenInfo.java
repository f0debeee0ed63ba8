/*
 * Insertion-ordered string map of upload token values that also carries the file description it
 * belongs to; set returns this, so calls can be chained.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply.base;

import com.alibaba.taurus.android.tlog.protocol.model.request.base.FileInfo;

import java.util.LinkedHashMap;

public class UploadTokenInfo  extends LinkedHashMap<String, String>
{
    private static final long serialVersionUID = 1L;

    /**
     * 日志文件信息
     */
    public FileInfo fileInfo;

    public UploadTokenInfo  set(String key, String value) {
        put(key, value);
        return this;
    }
}
