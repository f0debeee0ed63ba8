/*
 * Implements the external DiskService plugin, registered as taurus_external_disk_service_impl, by
 * handing upload, download and cancel calls to the internal disk DiskService fetched from
 * BundlePlatform. Upload and download wrap the caller's ApiProgressCallback in an internal
 * listener. That listener forwards progress and errors unchanged and converts the success result:
 * an uploaded DiskFile becomes a DiskFileObject, while a download reports only a local path. No
 * state is kept between calls.
 */
package com.alibaba.taurus.disk.core;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.android.disk.openapi.external.model.DiskFileObject;
import com.alibaba.taurus.android.disk.openapi.external.serivce.ApiProgressCallback;
import com.alibaba.taurus.android.disk.openapi.external.serivce.DiskService;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel;
import com.alibaba.taurus.disk.interfaze.model.UploadFileModel;

@RegisterPlugin(value = "taurus_external_disk_service_impl")
public class ExternalDiskService implements DiskService {

  @Override
  public void upload(String spaceId, String parentId, String localPath, final ApiProgressCallback<DiskFileObject> callback) {
    // The upload target is the parent folder inside the given space. The service is looked up
    // again on every call.
    BundlePlatform.getService(com.alibaba.taurus.disk.interfaze.DiskService.class).uploadFile(UploadFileModel.create(localPath, DiskSpaceDentry.asTarget(spaceId, parentId)),
        new com.alibaba.taurus.disk.interfaze.DiskService.UploadListener() {
          @Override
          public void onStart(String identifier) {
            callback.onFailure(identifier);
          }

          @Override
          public void onProgress(long progress, long max) {
            callback.onProgress(progress, max);
          }

          @Override
          public void onSuccess(DiskFile diskFile) {
            // Only three fields are mapped: the file id becomes the dentry id, its parent id
            // becomes the folder dentry id, and the space id is copied; every other field keeps
            // the DiskFileObject default.
            DiskFileObject fileObject = new DiskFileObject();
            fileObject.setDentryId(diskFile.getId());
            fileObject.setFolderDentryId(diskFile.getParentId());
            fileObject.setSpaceId(diskFile.getSpaceId());
            callback.onSuccess(fileObject);
          }

          @Override
          public void onError(String errorCode, String errorMsg) {
            callback.onError(errorCode, errorMsg);
          }
        });
  }

  @Override
  public void download(DiskFileObject object, String localPath, final ApiProgressCallback<String> callback) {
    // The file to fetch is keyed by the object's space id and dentry id, with localPath as the
    // destination.
    BundlePlatform.getService(com.alibaba.taurus.disk.interfaze.DiskService.class)
        .downloadFile(new DownloadFileModel.Builder(object.getSpaceId(), object.getDentryId()).withPath(localPath).build(),
            new com.alibaba.taurus.disk.interfaze.DiskService.DownloadListener() {
              @Override
              public void onStart(String identifier) {
                callback.onFailure(identifier);
              }

              @Override
              public void onProgress(long progress, long max) {
                callback.onProgress(progress, max);
              }

              @Override
              public void onSuccess(DiskFile diskFile, String localPath) {
                // This localPath is the listener's own parameter, which shadows the method
                // argument, so the caller receives the path the disk service reports.
                callback.onSuccess(localPath);
              }

              @Override
              public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
              }
            });
  }

  /**
   * 取消上传
   *
   * @param taskId 上传过程中回调的taskId
   */
  @Override
  public void cancelUpload(String taskId) {
    BundlePlatform.getService(com.alibaba.taurus.disk.interfaze.DiskService.class).cancelTask(taskId);
  }

  /**
   * 取消下载
   *
   * @param taskId 下载过程中回调的taskId
   */
  @Override
  public void cancelDownload(String taskId) {
    BundlePlatform.getService(com.alibaba.taurus.disk.interfaze.DiskService.class).clearCache(taskId);
  }


  /**
   * 判断Space对象是否是个人网盘空间
   *
   * @param spaceType 空间类型
   * @return true:是 false:其它类型
   */
  @Override
  public boolean isPersonalSpace(String spaceType) {
    // Literal match against operator, the same text as DiskSpace.Type.typeOperator. Because equals
    // is called on the literal, a null spaceType returns false, as does any other type such as
    // org.
    if (("operator").equals(spaceType)) {
      return true;
    }
    return false;
  }
}
