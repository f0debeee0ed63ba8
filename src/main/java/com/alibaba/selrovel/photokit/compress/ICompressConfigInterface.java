/*
 * Supplies a named compression config and says whether compression is enabled.
 */
package com.alibaba.selrovel.photokit.compress;

/**
 * 图片压缩配置接口
 */
public interface ICompressConfigInterface {
    boolean isCompressEnabled();
    CompressConfig getCompressConfig();
    String getConfigName();
}
