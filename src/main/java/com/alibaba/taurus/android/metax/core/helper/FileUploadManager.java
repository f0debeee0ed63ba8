/*
 * Tracks files to upload through database records of UploadFileInfo, using a stage number: 1 once
 * a zip has been produced and stored, 2 once a media id has come back. Callers save records and
 * start single-file or multi-file uploads through UploadManager. uploadPendingFiles reloads the
 * records that match the filePaths filter, drops expired records and zips, and then resumes each
 * record according to its stage. The upload mode is read from the UploadCallback and kept in a
 * shared field. Success and media-id events are handled on the I/O thread pool, where the record
 * is inserted or updated and the caller's callback is notified.
 */
package com.alibaba.taurus.android.metax.core.helper;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.android.metax.core.db.MetaXCoreDatabaseFactory;
import com.alibaba.taurus.android.metax.core.db.UploadFileInfo;
import com.alibaba.taurus.android.metax.core.utils.MetaXCoreLogger;
import com.alibaba.taurus.android.upload.UploadManager;
import com.alibaba.taurus.android.upload.callback.FileUploadCallback;
import com.alibaba.taurus.android.upload.utils.FileUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传管理器
 */
public class FileUploadManager {

    private static final String LOG_TAG = "FileUploadManager";

    private String bizType = FileBizType.LOG_BIZ_TYPE; //文件类型
    private int uploadMode = UploadMode.HTTP; // 文件上传方式
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; compared with both a record's create time and a
     * zip file's last-modified time.
     */
    private long fileExpireTime = 7 * 24 * 60 * 60 * 1000L; // 过期时间，默认七天
    private String zipFileSavePath; //压缩文件路径，目前只删除单个文件，没有删除文件夹方式。

    /**
     * Passed as the filter to the database queries; it stays null when the constructor rejects its
     * arguments, and loadPendingFiles then returns an empty list.
     */
    private List<String> filePaths; // 过滤的路径
    private UploadCallback callback;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileBizType {
        String LOG_BIZ_TYPE = "local_log";
        String CRASH_BIZ_TYPE = "crash_dump";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadMode {
        int HTTP = 0;
        int LWP = 1;
    }

    /**
     * 基本回调
     */
    public interface UploadCallback {

        /**
         * 采用LWP还是HTTP方式文件上传
         */
        int getUploadMode();

        /**
         * 压缩文件生成完毕后，回调文件路径
         */
        void onZipCreated(UploadFileInfo info);

        /**
         * 文件上传成功，并回调MediaId
         **/
        void onUploadFinished(UploadFileInfo info);

        /**
         * 文件上传失败
         */
        void onUploadError(BaseErrorMessage errorMessage, UploadFileInfo info);
    }

    /**
     * On a null argument neither field is set, so uploadZipFile and the created upload callbacks,
     * which call callback without a null check, need both arguments non-null.
     */
    public FileUploadManager(List<String> filePaths, UploadCallback callback) {
        if (filePaths == null || callback == null) {
            MetaXCoreLogger.logError(LOG_TAG, "check params!!!!!");
        } else {
            this.filePaths = filePaths;
            this.callback = callback;
        }
    }

    /**
     * 上传以 bizType 标识进行文件归类
     */
    public String getBizType() {
        return bizType;
    }

    public void setBizType(@FileBizType String bizType) {
        this.bizType = bizType;
    }

    /**
     * 过期文件移除策略，默认七天
     */
    public void setFileExpireTime(long expire) {
        this.fileExpireTime = expire;
    }

    /**
     * 设置压缩文件存储路径，未设置时不清理该目录下的过期文件
     */
    public void setZipFileSavePath(String filePath) {
        this.zipFileSavePath = filePath;
    }

    /**
     * 上传待处理文件
     */
    public void uploadPendingFiles() {
        List<UploadFileInfo> dbInfos = loadPendingFiles();
        // 移除过期文件
        removeExpiredFiles(dbInfos);

        // The field is refreshed here, as in uploadZipFile and startUploadFile(s).
        if (callback != null) {
            uploadMode = callback.getUploadMode();
        }
        for (UploadFileInfo fileInfo : dbInfos) {
            if (fileInfo == null) {
                continue;
            }
            // Stage 1 (zip stored, no media id yet) re-uploads the zip; stage 2 (media id stored)
            // reports the finish to the callback again; stage 3 is left untouched.
            switch (fileInfo.getStage()) {
                case 1:
                    uploadZipFile(fileInfo);
                    break;
                case 2:
                    if (callback != null) {
                        callback.onUploadFinished(fileInfo);
                    }
                    break;
                case 3:
                    break;
                default:
                    MetaXCoreLogger.logError(LOG_TAG, "upload unknow stage!!");
                    break;
            }
        }
    }

    /**
     * 根据过期时间清理数据库记录和压缩文件
     */
    private void removeExpiredFiles(List<UploadFileInfo> dbInfos) {
        List<UploadFileInfo> removeInfos = new ArrayList<>();
        for (UploadFileInfo info : dbInfos) {
            // With the default expiry, a record created 8 days ago gives 691,200,000 ms >
            // 604,800,000 ms and is removed; one created 6 days ago is kept.
            if (System.currentTimeMillis() - info.getFileCreateTime() > fileExpireTime) {
                FileUtils.deleteFile(info.getZipPath());
                removeInfos.add(info);
            }

        }

        if (!removeInfos.isEmpty()) {
            // Rows are deleted in one batch, and the same entries are dropped from the caller's
            // list, which uploadPendingFiles goes on to iterate.
            MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().deleteAll(removeInfos);
            dbInfos.removeAll(removeInfos);
        }

        if(!TextUtils.isEmpty(zipFileSavePath)){
            File savePathFile = new File(zipFileSavePath);
            if(savePathFile.exists()){
                File[] files = savePathFile.listFiles();
                if(files != null && files.length > 0){
                    for(File file : files){
                        // Only plain files directly inside the directory are checked;
                        // subdirectories are not entered, and each file is judged by its
                        // last-modified time.
                        if((file.isFile()) && (System.currentTimeMillis() - file.lastModified() > fileExpireTime)){
                            file.delete();
                        }
                    }
                }
            }
        } else {
            MetaXCoreLogger.logError(LOG_TAG, "not set zipFileSavePath，may product junk files!!!");
        }


    }

    /**
     * 上传单个文件
     */
    private void uploadZipFile(final UploadFileInfo fileInfo) {
        File zipFile = new File(fileInfo.getZipPath());
        // A record whose zip is gone cannot be resumed, so its row is deleted and nothing is
        // uploaded.
        if (!zipFile.exists()) {
            MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().delete(fileInfo);
            return;
        }

        uploadMode = callback.getUploadMode();
        dispatchUpload(fileInfo.getZipPath(), bizType, createUploadCallback(fileInfo), callback.getUploadMode());
    }

    /**
     * 根据不同的uploadMode方式进行上传
     */
    private void dispatchUpload(String localZipFilePath, String bizType, FileUploadCallback callback, int uploadMode) {
        // Any mode other than LWP, including unknown values, goes over HTTP; only the LWP path
        // receives bizType.
        if (uploadMode == UploadMode.LWP) {
            UploadManager.INSTANCE.uploadZipFileByLWP(localZipFilePath, bizType, callback);
        } else {
            UploadManager.INSTANCE.uploadZipFileByHttp(localZipFilePath, callback);
        }
    }

    /**
     * 加载文件列表
     */
    private List<UploadFileInfo> loadPendingFiles() {
        try {
            // Without a filter list no query is made; a query exception is logged and also yields
            // an empty list.
            if (filePaths != null && filePaths.size() > 0) {
                return MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().queryByPaths(filePaths);
            }
        } catch (Exception e) {
            MetaXCoreLogger.logError(LOG_TAG, e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * 通过阶段以及文件过滤列表来过滤数据库
     */
    public List<UploadFileInfo> queryFilesByStage(int stage) {
        // filePaths is the filter here and may be null if the constructor rejected its arguments.
        return MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().queryByStage(stage, filePaths);
    }

    /**
     * 保存文件信息
     */
    public void saveFileInfo(UploadFileInfo info) {
        // The row id returned by insert is written back, so later callback steps update this row
        // instead of inserting it again.
        long id = MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().insert(info);
        info.setId(id);
    }

    /**
     * 开始上传文件
     * 多文件上传
     */
    public void startUploadFiles(ArrayList<String> filePath, String fileName, UploadFileInfo info) {
        MetaXCoreLogger.logError(LOG_TAG, "startUpload files");
        if (callback != null) {
            uploadMode = callback.getUploadMode();
        }
        // As in dispatchUpload, only the LWP branch tags the upload with bizType.
        if (uploadMode == UploadMode.LWP) {
            UploadManager.INSTANCE.uploadFilesByLwp(filePath, fileName, bizType, createUploadCallback(info));
        } else {
            UploadManager.INSTANCE.uploadFilesByHttp(filePath, fileName, createUploadCallback(info));
        }
    }

    /**
     * 单文件压缩以及上传
     */
    public void startUploadFile(String filePath, String fileName, final UploadFileInfo info) {
        MetaXCoreLogger.logError(LOG_TAG, "startUpload single file");
        if (callback != null) {
            uploadMode = callback.getUploadMode();
        }
        if (uploadMode == UploadMode.LWP) {
            UploadManager.INSTANCE.uploadFileByLWP(filePath, fileName, bizType, createUploadCallback(info));
        } else {
            UploadManager.INSTANCE.uploadFileByHttp(filePath, fileName, createUploadCallback(info));
        }
    }

    /**
     * 创建文件上传回调
     */
    private FileUploadCallback createUploadCallback(final UploadFileInfo info) {
        // Each callback captures one UploadFileInfo and mutates it; onSuccess and onProgress move
        // their work to the I/O pool, while onError reports on the thread that UploadManager calls
        // it from.
        return new FileUploadCallback() {
            @Override
            public void onSuccess(final String zipPath) {

                ThreadPool.getInstance().getIoPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        info.setStage(1);
                        info.setZipPath(zipPath);
                        // An id of 0 marks a record that was never inserted, so insert assigns its
                        // id; otherwise the existing row is updated.
                        if (info.getId() == 0) {
                            saveFileInfo(info);
                        } else {
                            MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().update(info);
                        }

                        callback.onZipCreated(info);
                    }

                });

            }

            @Override
            public void onProgress(final String mediaId) {
                MetaXCoreLogger.logError(LOG_TAG, "onReceiveMediaId=" + mediaId);

                ThreadPool.getInstance().getIoPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An empty media id is ignored, which leaves the record at stage 1 so that
                        // uploadPendingFiles will upload the zip again.
                        if (!TextUtils.isEmpty(mediaId)) {

                            info.setMediaId(mediaId);
                            info.setStage(2);
                            MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().update(info);

                            /**
                             * 删除文件
                             */
                            if (DinggovAppContext.isRelease()) {
                                File zipFile = new File(info.getZipPath());
                                zipFile.delete();
                            }

                            callback.onUploadFinished(info);
                            // The row is deleted after the callback; if the process stops before
                            // this point, the stage 2 row remains and uploadPendingFiles reports
                            // the finish again.
                            removeFileInfo(info);
                        }
                    }

                });

            }

            @Override
            public void onError(BaseErrorMessage error) {
                MetaXCoreLogger.logError(LOG_TAG, "error=" + (error == null ? "" : error.getErrorMsg()));
                if (error != null) {
                    callback.onUploadError(error, info);
                } else {
                    // A null error is replaced with code "-1", so onUploadError always receives a
                    // non-null message.
                    callback.onUploadError(new BaseErrorMessage("-1", "UPLOAD HELPER ERROR"), info);
                }
            }
        };
    }

    public void removeFileInfo(UploadFileInfo fileInfo) {
        MetaXCoreDatabaseFactory.Companion.getInstance().getUploadFileDataSource().delete(fileInfo);
    }

}
