/*
 * Turns log sync requests into zipped log uploads, then notifies a server about each finished
 * upload. addSyncData stores each new request as an UploadFileInfo whose msg is the request's
 * JSON. uploadFile then asks every registered TaurusLogService for log files in that time range,
 * and once all have answered it hands the collected paths and a zip path to FileUploadManager.
 * FileUploadManager reports back through uploadCallback, which rebuilds an UploadInfoBean from the
 * stored JSON and passes it to LogApiManager; the stored record is removed only after that
 * notification succeeds. start() configures the manager and replays stage-0 records on the
 * background data thread.
 */
package com.alibaba.taurus.android.metax.log.utils

import android.os.Handler
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.metax.api.bean.UploadInfoBean
import com.alibaba.taurus.android.metax.api.utils.MetaxUtils
import com.alibaba.taurus.android.metax.core.db.UploadFileInfo
import com.alibaba.taurus.android.metax.core.helper.FileUploadManager
import com.alibaba.taurus.android.metax.inter.LogSyncData
import com.alibaba.taurus.android.metax.inter.bean.FileInfo
import com.alibaba.taurus.android.metax.inter.callback.FileCallBack
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusLogService
import com.alibaba.taurus.android.metax.log.manager.LogApiManager
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.ConfigUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * The service list is fixed at construction. If it is null or empty, uploadFile returns before
 * calling FileUploadManager, so stored records are never handed on for upload.
 */
class TaurusLogUploadManager(logServices: List<TaurusLogService?>?) {
    private var logServices: List<TaurusLogService?>? = null
    private var fileUploadManager: FileUploadManager? = null
    /**
     * FileUploadManager calls these hooks. The upload mode is re-read from config on each query,
     * and both the finish path and the error path notify the server.
     */
    private val uploadCallback: FileUploadManager.UploadCallback = object : FileUploadManager.UploadCallback {
        override fun getUploadMode(): Int {
            return resolveUploadMode()
        }

        override fun onUploadFinished(file: UploadFileInfo) {
            // The mode is read again here, so the trace tag follows the config at callback time,
            // which may differ from the mode used for the upload if config changed in between.
            if (resolveUploadMode() == 0) {
                LogTraceUtils.reportMedia("uploadFileByHttp", file.mediaId)
            } else {
                LogTraceUtils.reportMedia("uploadFileByLwp", file.mediaId)
            }
            val info = buildUploadInfo(file)
            notifyServer(info, file)
        }


        override fun onUploadError(error: BaseErrorMessage, fileInfo: UploadFileInfo) {
            LogTraceUtils.logFail(error.errorMsg)
            val info = buildUploadInfo(fileInfo)
            try {
                // The serialized error replaces filePath, so the notification carries the failure
                // reason. If serialization throws, the bean is sent unchanged.
                val reason = JSON.toJSONString(error)
                if (info != null) {
                    info.filePath = reason
                }
            } catch (ignore: Exception) {
            }
            notifyServer(info, fileInfo)
            LogLogger.error(
                TAG,
                "uploadfail error" + error.errorMsg + "-->task:" + fileInfo.msg
            )
        }

        override fun onZipCreated(uploadInfo: UploadFileInfo) {
        }
    }

    /**
     * Runs on the background data thread. It first lets FileUploadManager handle its own pending
     * files, then collects logs again for every record still at stage 0.
     */
    private val uploadRunnable: Runnable = object : Runnable {
        override fun run() {
            fileUploadManager!!.uploadPendingFiles()
            uploadPendingTasks()
        }
    }

    companion object {
        const val TAG: String = "TaurusLogUploadHelper"
        /**
         * Seven days: 1000*60*60*24*7 = 604,800,000 ms, which fits in Int before the conversion to
         * Long.
         */
        const val EXPIRE_MILLIS: Long = (1000 * 60 * 60 * 24 * 7).toLong()
        private const val ZIP_DIR_NAME: String = "ziplogs"
        private const val USE_HTTP_KEY = "metax_upload_logfile_use_http"
        private const val DELAY_TIME_KEY = "metax_log_delay_time_forlwp"
        /**
         * Fallback for getDelayTimeMillis, shared by all instances through the companion object.
         */
        private var delayTimeMillis: Long = 5000
    }

    init {
        this.logServices = logServices
        // This FileUploadManager handles only the "log" file type, which matches the fileType set
        // in addSyncData.
        fileUploadManager = FileUploadManager(mutableListOf<String>("log"), uploadCallback)
    }

    /**
     * Configuration is set before the runnable is posted, so uploads it starts see the biz type,
     * zip directory and expiry. posting makes start return at once.
     */
    fun start() {
        fileUploadManager!!.setBizType("crash_dump")
        fileUploadManager!!.setZipFileSavePath(getZipDir())
        fileUploadManager!!.setFileExpireTime(EXPIRE_MILLIS)
        val handler = Handler(ThreadPool.getBackgroundDataThread().getLooper())
        handler.post(uploadRunnable)
    }

    private fun getZipDir(): String {
        // Prefers app-specific external storage and falls back to the internal files directory.
        // The result ends with a separator, so file names can be appended directly.
        var fileDir = DinggovAppContext.getApplication().getExternalFilesDir("")
        if (fileDir == null) {
            fileDir = DinggovAppContext.getApplication().getFilesDir()
        }
        return fileDir.getPath() + File.separator + ZIP_DIR_NAME + File.separator
    }

    private fun uploadPendingTasks() {
        // Stage 0 is queried as the waiting records, and each one is collected and uploaded again.
        val fileInfos: MutableList<UploadFileInfo>? = fileUploadManager?.queryFilesByStage(0)
        if (fileInfos != null) {
            for (info in fileInfos) {
                uploadFile(info)
            }
        }
    }

    fun addSyncData(syncDatas: List<LogSyncData>) {
        // Runs on the IO pool because it reads and writes stored records through
        // FileUploadManager.
        ThreadPool.getInstance().getIoPool().execute(object : Runnable {
            override fun run() {
                // The stored msg strings are read once per call. Requests added earlier in the
                // same loop are not in this list, so two equal entries in syncDatas are both
                // stored.
                val exists = ArrayList<String?>()
                val waits: MutableList<UploadFileInfo>? = fileUploadManager?.queryFilesByStage(0)
                LogLogger.logInfo(TAG, "all wait task size:" + waits?.size)
                if (waits != null) {
                    for (info in waits) {
                        exists.add(info.msg)
                    }
                } else {
                    LogLogger.error(TAG, "getFileInfoByState error")
                }

                for (syncData in syncDatas) {
                    // The JSON form serves both as the stored msg and as the duplicate key, so
                    // duplicates are matched by exact string equality.
                    val tag: String = JSON.toJSONString(syncData)
                    val nowTime: Long = System.currentTimeMillis()
                    // Example: with nowTime = 1,000,000,000,000, a request ending at or before
                    // 999,395,200,000 is dropped as expired. A request whose startTime equals
                    // endTime is never treated as expired.
                    if (syncData.endTime <= nowTime - EXPIRE_MILLIS &&
                        syncData.startTime != syncData.endTime
                    ) {
                        LogTraceUtils.logIgnore("任务过期：$tag")
                    } else if (exists.contains(tag)) {
                        //任务重复
                        LogTraceUtils.logIgnore("任务重复：$tag")
                    } else {
                        val fileInfo: UploadFileInfo = UploadFileInfo()
                        fileInfo.fileType = "log"
                        fileInfo.msg = tag
                        fileInfo.fileCreateTime = nowTime
                        // The record is saved before collection starts, so uploadPendingTasks can
                        // pick it up again later.
                        fileUploadManager?.saveFileInfo(fileInfo)
                        uploadFile(fileInfo)
                    }
                }
            }
        })
    }

    private fun uploadFile(e: UploadFileInfo) {
        val fileList = ArrayList<String?>()
        LogLogger.error(TAG, "begin uploadFile----")
        // A record whose msg does not parse is skipped and left in the store.
        val syncData = try {
            JSON.parseObject<LogSyncData>(e.msg, LogSyncData::class.java)
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogLogger.error(TAG, "json parse error:" + e.msg)
            return
        }

        var zipPath: String
        // A logId of 123 gives <zip dir>123.zip; a logId of 0 uses the current milliseconds as the
        // file name instead.
        if (syncData.logId != 0L) {
            zipPath = getZipDir() + syncData.logId + ".zip"
        } else {
            zipPath = getZipDir() + System.currentTimeMillis() + ".zip"
        }
        if (logServices == null || logServices!!.isEmpty()) {
            return
        }
        val processCount = logServices!!.size
        // Starts at the number of services. Every callback, disabled service or thrown exception
        // decrements it. Whichever decrement brings it to zero calls enqueueUpload.
        val countDownLatch = AtomicInteger(processCount)
        val finalZipPath: String = zipPath
        // fileList is shared by all callbacks and filled in whatever order the services respond.
        for (p in logServices!!) {
            try {
                // A null entry throws here and is handled by the catch block, so it still counts
                // down.
                if (p!!.isEnabled()) {
                    p.uploadLogs(
                        syncData.startTime,
                        syncData.endTime,
                        object : FileCallBack {
                            override fun onFilesResult(files: List<FileInfo>) {
                                LogLogger.error(TAG, "handler :" + p.javaClass)
                                if (!files.isEmpty()) {
                                    for (info in files) {
                                        fileList.add(info.filePath)
                                    }
                                }
                                // decrementAndGet returns the new count, so only the call that
                                // reaches zero proceeds. With two services, the first answer
                                // leaves 1 and returns, and the second reaches 0 and enqueues.
                                if (countDownLatch.decrementAndGet() <= 0) {
                                    enqueueUpload(fileList, finalZipPath, e)
                                }
                            }

                            // A failing service still counts down, and the files from the other
                            // services are uploaded without its files.
                            override fun onFileResult(errorCode: String, errorMessage: String) {
                                LogTraceUtils.logFail("获取待上传文件失败")
                                if (countDownLatch.decrementAndGet() <= 0) {
                                    enqueueUpload(fileList, finalZipPath, e)
                                }
                            }
                        })
                } else {
                    if (countDownLatch.decrementAndGet() <= 0) {
                        enqueueUpload(fileList, finalZipPath, e)
                    }
                }
            } catch (ex: java.lang.Exception) {
                if (countDownLatch.decrementAndGet() <= 0) {
                    enqueueUpload(fileList, finalZipPath, e)
                }
                LogTraceUtils.logFail("handler error:" + ex.message)
                LogLogger.error(TAG, "handler error:" + ex.message)
            }
        }
    }

    /**
     * Passes the collected log files and the target zip path to the upload manager.
     *
     * @param fileList
     * @param finalZipPath
     * @param e
     */
    private fun enqueueUpload(
        fileList: ArrayList<String?>,
        finalZipPath: String,
        e: UploadFileInfo,
    ) {
        // Zipping and uploading happen inside FileUploadManager, and their outcome comes back
        // through uploadCallback.
        fileUploadManager?.startUploadFiles(fileList, finalZipPath, e)
    }

    private fun notifyServer(info: UploadInfoBean?, uploadFileInfo: UploadFileInfo) {
        // When the bean could not be built, the server is not told and the record is not removed
        // here.
        if (info == null) {
            return
        }
        LogApiManager.uploadLogMediaId(info, object : BaseServiceCallBack<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // The trace name comes from checking the switch again; it matches the branch
                // LogApiManager took unless config changed in between.
                if (LogApiManager.isServerDowngraded()) {
                    LogTraceUtils.traceEvent("notifyOPSServer", null)
                } else {
                    LogTraceUtils.traceEvent("notifyMetaxServer", null)
                }
                ThreadPool.getInstance().getIoPool().execute(object : Runnable {
                    override fun run() {
                        // Removal happens only after the server accepted the notification. On
                        // error the record stays in the store.
                        fileUploadManager?.removeFileInfo(uploadFileInfo)
                    }
                })
            }

            override fun onError(baseErrorMessage: BaseErrorMessage?) {
                LogLogger.error(TAG, "upload miediaId error=" + baseErrorMessage?.errorMsg)
            }
        })
    }

    private fun buildUploadInfo(uploadFileInfo: UploadFileInfo): UploadInfoBean? {
        var syncData: LogSyncData? = null
        try {
            syncData = JSON.parseObject<LogSyncData>(uploadFileInfo.msg, LogSyncData::class.java)
        } catch (e: Exception) {
            LogLogger.error(TAG, "pase sync error=" + e.message)
        }

        if (syncData != null) {
            val info = UploadInfoBean()
            info.endTime = syncData.endTime
            info.startTime = syncData.startTime
            // logId becomes text, so 0L yields "0", which the ops path treats as no logId.
            // fileName carries the uploaded file's media id, and checksum carries the task type.
            info.mediaId = syncData.logId.toString()
            info.checksum = syncData.taskType
            info.fileName = uploadFileInfo.mediaId
            return info
        } else {
            return null
        }
    }

    // 0 uploads over HTTP, 1 over LWP
    private fun resolveUploadMode(): Int {
        // The HTTP switch defaults to "true". Mode 0 needs the switch on and MetaX off, and every
        // other combination gives 1.
        if (!ConfigUtils.getBooleanConfig("app_config", USE_HTTP_KEY, "true")) {
            return 1
        }
        if (isMetaxEnabled()) {
            return 1
        }
        return 0
    }

    private fun isMetaxEnabled(): Boolean {
        return MetaxUtils.isMetaxEnable()
    }

    private fun getDelayTimeMillis(): Long {
        // Reads a tenant-level override in milliseconds. A missing service, an empty value or
        // non-numeric text such as "5s" falls back to 5000.
        val service = BundlePlatform.getService<ConfigService>(ConfigService::class.java)
        if (service == null) {
            return delayTimeMillis
        } else {
            val value = service.getStringConfigWithFallback(
                "tenant_config", DELAY_TIME_KEY,
                null
            )
            if (TextUtils.isEmpty(value)) {
                return delayTimeMillis
            } else {
                try {
                    return value!!.toLong()
                } catch (e: Exception) {
                    return delayTimeMillis
                }
            }
        }
    }
}
