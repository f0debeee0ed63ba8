package com.alibaba.taurus.android.disk.openapi.external.serivce;

/**
 * T is the success payload: DiskService uses String for download and DiskFileObject for upload.
 */
@Deprecated
public interface ApiProgressCallback<T> {

    /**
     * 进度通知
     *
     * @param completed 已完成的数量
     * @param total 总数
     */
    void onProgress(long completed, long total);

    /**
     * 操作成功的回调
     *
     */
    void onSuccess(T t);

    /**
     * 操作失败的回调
     *
     */
    void onFailure(String message);

    /**
     * 操作失败，返回错误类型和相应的错误消息
     * @param type 错误类型
     * @param message 错误信息
     */
    void onError(String type, String message);
}
