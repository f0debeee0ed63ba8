/*
 * Uploads crash files gathered by crash services and reports each outcome to tracing. startUpload
 * stores the service list, configures the FileUploadManager with biz type, zip folder and a
 * seven-day expiry, and posts uploadTask to the background data thread. The task first calls
 * uploadPendingFiles, then on the IO pool asks each enabled service for its crash files, names a
 * zip for each under the crash folder and starts its upload. FileUploadManager answers through
 * uploadCallback, which deletes sources after zipping and calls reportUploadResult to log counters
 * and trace arguments, letting services attach a crash module.
 */
package com.alibaba.taurus.android.metax.crash.utils

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.metax.api.utils.MetaxUtils
import com.alibaba.taurus.android.metax.core.db.UploadFileInfo
import com.alibaba.taurus.android.metax.core.helper.FileUploadManager
import com.alibaba.taurus.android.metax.inter.bean.FileInfo
import com.alibaba.taurus.android.metax.inter.callback.FileCallBack
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusCrashService
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.android.upload.utils.FileUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.im.base.IMMediaService
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat

class TaurusCrashUploadManager {
    companion object {
        const val TAG = "TaurusCrashUploadManager"
        /**
         * 7 × 24 × 60 × 60 = 604,800 seconds, times 1000L gives 604,800,000 ms as a Long.
         */
        const val sevenDaysMillis = 7 * 24 * 60 * 60 * 1000L
        private const val CRASH_ZIP_DIR_NAME = "crashZip"
        private const val USE_HTTP_CONFIG_KEY = "metax_upload_crashfile_use_http"
        private const val DELAY_TIME_CONFIG_KEY = "metax_crash_delay_time_forlwp"
        /**
         * Fallback returned by getDelayTime when the config service or its value is missing or
         * unparsable.
         */
        private var delayTime = 5000L
    }

    /**
     * Null until startUpload runs; read later on the IO pool by uploadCrashLogs and
     * addCrashModule.
     */
    private var crashServices : List<TaurusCrashService> ?= null

    fun startUpload(service: List<TaurusCrashService>){
        crashServices = service
        // The non-null assertions hold because fileUploadManager is assigned at construction and
        // nothing in this class sets it to null.
        fileUploadManager!!.bizType = "crash_dump"

        fileUploadManager!!.setZipFileSavePath(getCrashDir())
        fileUploadManager!!.setFileExpireTime(sevenDaysMillis)

        val handlerThread: HandlerThread = ThreadPool.getBackgroundDataThread()
        // post returns at once; uploadTask runs later on that thread's looper.
        Handler(handlerThread.looper).post(uploadTask)
    }

    private fun getCrashDir(): String {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used instead.
        var fileDir = DinggovAppContext.getApplication().getExternalFilesDir("")
        if (fileDir == null) {
            fileDir = DinggovAppContext.getApplication().filesDir
        }
        // The result ends with a separator, so callers append a file name directly.
        return fileDir.path + File.separator+ CRASH_ZIP_DIR_NAME+File.separator
    }

    private val uploadCallback = object : FileUploadManager.UploadCallback{
        // Delegates to getUploadState: 1 when the HTTP config flag is false or isDowngraded is
        // true, otherwise 0.
        override fun getUploadMode(): Int {
            return getUploadState()
        }

        override fun onZipCreated(uploadFileInfo: UploadFileInfo) {
            FileUtils.deleteFile(uploadFileInfo.targetPath) //删除原始日志文件
        }

        override fun onUploadFinished(uploadFileInfo: UploadFileInfo) {
            //这里  没有删除zip文件
            reportUploadResult(fileInfo = uploadFileInfo, "0","success")
        }

        override fun onUploadError(
            baseErrorMessage: BaseErrorMessage,
            uploadFileInfo: UploadFileInfo
        ) {
            // Every error is reported before the limit check, so limited uploads are still traced
            // with their error code.
            reportUploadResult(fileInfo = uploadFileInfo, baseErrorMessage.errorCode,baseErrorMessage.errorMsg)
            if (TextUtils.equals(baseErrorMessage.errorCode, "806038001")) {
                CrashLogger.logError(TAG,"FileUPload is limit:806038001")
                //超过上传次数限制，只删除zip包，原始日志文件下次还会上传
                fileUploadManager!!.removeFileInfo(uploadFileInfo);
                FileUtils.deleteFile(uploadFileInfo.zipPath) //删除压缩包
            }
        }
    }
    /**
     * uploadPendingFiles runs before new files are fetched. uploadCrashLogs only queues work on
     * the IO pool, so the "over" message is logged before the new uploads actually run.
     */
    private val uploadTask: Runnable = object : Runnable {
        override fun run() {
            fileUploadManager!!.uploadPendingFiles()
            uploadCrashLogs()
            CrashLogger.logWarning(TAG, "====> crash report over!!！")
        }
    }

    // Declared after the callback so that it receives an initialized callback
    private var fileUploadManager: FileUploadManager? = FileUploadManager(listOf("java", "anr", "native"), uploadCallback)

    private fun uploadCrashLogs() {
        CrashLogger.logError(TAG, "start uploadCrashLog !!!! ")
        // One pv_count is logged per run, whether or not any crash files turn up.
        TraceUtils.logCounters("ApplicationDll", "crashReport",
            mapOf<String, Long>("pv_count" to 1L),null)
        // Fetching and starting uploads happen on the IO pool, off the background data thread that
        // ran uploadTask.
        ThreadPool.getInstance().ioPool.execute(object : Runnable {
            override fun run() {
                try {
                    val taurusCrashService = crashServices
                    if (taurusCrashService != null) {
                        for (crashService in taurusCrashService) {
                           // Services disabled at this point are skipped even if they were started
                           // earlier.
                           if (crashService!=null&&crashService.isEnabled()){
                               crashService.fetchCrashFiles(object : FileCallBack {
                                   override fun onFilesResult(fileInfos: List<FileInfo>) {
                                       // An empty result ends only this callback; the loop still
                                       // queries the remaining services.
                                       if (fileInfos.isEmpty()){
                                           CrashLogger.logWarning(TAG, "no crash files")
                                           return
                                       }
                                       for (fileInfo in fileInfos) {
                                           CrashLogger.logError(TAG, "crash file :"+ JSON.toJSONString(fileInfo))
                                           // Shadows the loop variable with the UploadFileInfo
                                           // copy, so the lines below read targetPath, fileType
                                           // and fileCreateTime from it.
                                           var fileInfo = toUploadFileInfo(fileInfo)
                                           // Gives a name of the form crash folder +
                                           // android-<yyyy-MM-dd_HH:mm:ss>-<token digest>-java.zip
                                           // for a java file.
                                           val zipFileName = getCrashDir() + buildZipName(fileInfo.fileCreateTime, fileInfo.fileType)+".zip"
                                           uploadFile(fileInfo.targetPath, zipFileName, fileInfo)
                                       }
                                   }

                                   override fun onFileResult(errorCode: String, errorMessage: String) {
                                       CrashLogger.logError(TAG, "getCrash exception:" + errorMessage)
                                   }
                               })
                           }
                        }
                    }



                }catch (e:Exception){
                    // An exception thrown while looping ends this run, so services after the
                    // failing one are not queried.
                    CrashLogger.logError(TAG, "crash upload Exception :"+e.message)
                }
            }
        })
    }

    private fun buildZipName(time: Long, fileType:String): String {
        // SimpleDateFormat uses the default time zone and locale, and the colons of the time end
        // up in the file name.
        val timeMsg = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(time)
        // The access token is hashed, so only its digest, not the token itself, appears in the
        // file name.
        val tokenMsg = digestOf(LoginManager.getInstance().accessToken)
        return "android-" + timeMsg + "-" + tokenMsg + "-" + fileType
    }

    private fun digestOf(value: String?): String {
        // A null token yields the text "null" in the name instead of a digest.
        if (value.isNullOrEmpty()) {
            return value.toString()
        }
        // SHA-256 gives 32 bytes, printed as 64 lowercase hex characters; %02x formats a negative
        // Byte unsigned, so -1 becomes "ff".
        val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun toUploadFileInfo(info: FileInfo): UploadFileInfo {
        val fileInfo = UploadFileInfo()
        // msg keeps the whole FileInfo as JSON and is later sent as gatherMsg and crash_info.
        fileInfo.msg = JSON.toJSONString(info)
        fileInfo.targetPath = info.filePath
        fileInfo.fileType =info.fileType
        fileInfo.fileCreateTime = info.createTime
        return fileInfo
    }

    private fun uploadFile(
        traceDir: String,
        zipFileName: String,
        fileInfo: UploadFileInfo
    ) {
        fileUploadManager!!.startUploadFile(traceDir, zipFileName, fileInfo)
    }

    /**
     * The counter and reportCrashInfo always run; the detailed global arguments are logged only
     * when neither downgrade check returns early.
     */
    fun reportUploadResult(
        fileInfo: UploadFileInfo,
        resultCode: String,
        resultMsg: String
    ) {
        // The counter key follows the file type, so "java" counts under "java_count".
        TraceUtils.logCounters("ApplicationDll", "crashReport",
            mapOf<String, Long>(fileInfo.fileType+ "_count" to 1L),null)

        reportCrashInfo(fileInfo)
        // isDowngraded is true whenever MetaxUtils.isMetaxEnable() is true, and then the global
        // arguments are skipped.
        if (isDowngraded()) {
            CrashLogger.logWarning(TAG, "downgrade to ops,so don't upload crashInfo")
            return
        }

        if (MetaxUtils.isDowngradeDisabled()) {
            CrashLogger.logWarning(TAG, "user metax Lite version,so don't upload crashInfo")
            return
        }
        val args: MutableMap<String, String> = HashMap()
        args["crashTime"] = fileInfo.fileCreateTime.toString()
        args["mediaId"] = fileInfo.mediaId.orEmpty()
        args["resultCode"] = resultCode
        // Maps java to "java crash" and native to "native crash", keeps anr as "anr" and passes
        // any other type through unchanged.
        if (TextUtils.equals("java", fileInfo.fileType)) {
            args["crashType"] = "java crash"
        } else if (TextUtils.equals("native", fileInfo.fileType)) {
            args["crashType"] = "native crash"
        } else if (TextUtils.equals("anr", fileInfo.fileType)) {
            args["crashType"] = "anr"
        } else {
            args["crashType"] = fileInfo.fileType
        }
        args["bizType"] = "crash"

        args["gatherMsg"] = fileInfo.msg
        args["clientErrCode"] = resultCode
        args["clientErrMsg"] = resultMsg
        addCrashModule(fileInfo.targetPath,args)
        TraceUtils.logGlobalArgs(args)
    }

    private fun reportCrashInfo(fileInfo: UploadFileInfo) {
        val args: MutableMap<String, String> = HashMap()
        args["media_id"] = fileInfo.mediaId.orEmpty()
        args["url"] =
            BundlePlatform.getService(IMMediaService::class.java)!!.getLocalMediaPath(fileInfo.mediaId)
        args["monitorType"] = "crash"
        args["crash_type"] = fileInfo.fileType
        args["crash_info"] = fileInfo.msg

        CrashLogger.logError(TAG,"crash info: " + fileInfo.msg)

        addCrashModule(fileInfo.targetPath,args)
        TraceUtils.logInfoWithArgs("ApplicationDll", "crashReport", args)
    }

    /**
     * Every service is asked for the path; each one that returns a module overwrites crashModule,
     * so the last such service in list order wins, and each of them gets reportCrash.
     */
    private fun addCrashModule(targetPath: String, args: MutableMap<String, String>) {
        val taurusCrashService = crashServices
        if (taurusCrashService != null) {
            for (crashService in taurusCrashService) {
                if (crashService!=null){
                    var module:String? = crashService.getCrashLog(targetPath)
                    if (module!=null){
                        args["crashModule"] = module
                        //处理crashModule 后要知会crashService 做收尾处理
                        crashService.reportCrash(targetPath)
                    }
                }
            }
        }
    }

    fun getUploadState(): Int {
        // The third argument "true" is used when the key is unset, so only an explicit false
        // forces mode 1.
        if (!ConfigUtils.getBooleanConfig("app_config", USE_HTTP_CONFIG_KEY, "true")) {
            return 1
        }
        return if (isDowngraded()) {
            1
        } else 0
    }

    private fun isDowngraded(): Boolean {
        return MetaxUtils.isMetaxEnable()
    }

    /**
     * Reads tenant_config: "3000" gives 3000 ms, while a missing service, an empty value or text
     * such as "5s" falls back to 5000 ms.
     */
    private fun getDelayTime(): Long {
        val configService = BundlePlatform.getService(
            ConfigService::class.java
        ) ?: return delayTime
        val delayTimeString = configService.getStringConfigWithFallback(
            "tenant_config",
            DELAY_TIME_CONFIG_KEY, null
        )
        if (TextUtils.isEmpty(delayTimeString)) {
            return delayTime
        }

        return try {
            val result = delayTimeString!!.toLong()
            result
        } catch (e: Exception) {
            delayTime
        }
    }
}
