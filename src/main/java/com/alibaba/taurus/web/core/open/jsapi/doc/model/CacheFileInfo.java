/*
 * Records a downloaded preview file's media id and when it was added, with the add time zero by
 * default.
 */
package com.alibaba.taurus.web.core.open.jsapi.doc.model;

/**
 * 文档预览缓存
 */

public class CacheFileInfo {

    /**
     * 下载的文件mediaId
     */
    public String       mediaId;

    public Long         addTime =   0L;
}
