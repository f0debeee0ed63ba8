package com.alibaba.laiwang.photokit.picker.media.datasource.loader;

import java.util.List;

/**
 * <pre>
 * 媒体库加载完成回调
 * </pre>
 */

public interface MediaLoaderCallback<T> {
    /**
     * 最终加载完成回调
     */
    void onComplete();

    /**
     * 单次加载完成回调
     */
    void onLoaded(String path, List<T> list);

    /**
     * 分页读取数据加载完成回调
     *
     * @param nextOffset 下一页的起始位置
     * @param hasMore    本页是否读满，可能还有更多数据
     */
    void onPageLoaded(String path, List<T> list, int nextOffset, boolean hasMore);

    /**
     * 加载出错时回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onError(String errorCode, String message);
}
