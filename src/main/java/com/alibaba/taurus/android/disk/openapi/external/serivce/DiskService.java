package com.alibaba.taurus.android.disk.openapi.external.serivce;

import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.android.disk.openapi.external.model.DiskFileObject;

/**
 * Download reports a String on success and upload a DiskFileObject. The cancel methods take a task
 * id string rather than the file object.
 */
@RegisterPlugin("taurus_disk_service")
@Deprecated
public interface DiskService extends IService {

    /**
     * 下载文件，保存到指定位置
     *
     * @param fileInfo 文件信息
     * @param destPath 目标路径
     * @param callback 回调
     */
    void download(DiskFileObject fileInfo, String destPath, ApiProgressCallback<String> callback);

    /**
     * 取消下载任务
     *
     * @param taskId 任务id
     */
    void cancelDownload(String taskId);

    /**
     * 上传文件，保存到指定位置
     *
     * @param spaceId  空间id
     * @param parentId 保存的目录id
     * @param filePath 文件本地路径
     * @param callback 回调
     */
    void upload(String spaceId, String parentId, String filePath, ApiProgressCallback<DiskFileObject> callback);

    /**
     * 取消上传任务
     *
     * @param taskId 任务id
     */
    void cancelUpload(String taskId);

    /**
     * 是否是个人空间
     *
     * @param spaceId 空间id
     */
    boolean isPersonalSpace(String spaceId);

}
