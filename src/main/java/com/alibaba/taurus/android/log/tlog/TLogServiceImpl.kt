/*
 * Backs the TaurusLogService plugin with TLog. init configures TLog with a log directory, a log
 * level, and slicing and retention settings. The log methods forward straight to TLog, and
 * uploadLogs collects this app's log files for a time window. init must run with a non-null
 * context before getLogDir or uploadLogs, because getLogDir dereferences the stored context. The
 * directory is resolved once and cached in logDir.
 */
package com.alibaba.taurus.android.log.tlog

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AppUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.log.tlog.util.LogLogger
import com.alibaba.taurus.android.metax.inter.bean.FileInfo
import com.alibaba.taurus.android.metax.inter.callback.FileCallBack
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusLogService
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.tao.log.LogLevel
import com.alibaba.taurus.tao.log.TLog
import com.alibaba.taurus.tao.log.TLogInitializer
import com.alibaba.taurus.tao.log.utils.TLogFileManager
import java.io.File

@RegisterPlugin(value = "tLogImpl")
open class TLogServiceImpl : TaurusLogService() {
    private var context: Context? = null
    private var logDir: String? = null

    /**
     * A null context returns at once, leaving TLog uninitialised and the stored context unset.
     */
    override fun init(context: Context?) {
        if (context == null) {
            return
        }
        this.context = context

        // Configures TLog at debug level, writing under getLogDir, with slicing at size 20 and a
        // total of 3000 in TLog's own units. Files are kept for up to 15 days and compressed with
        // zstd at level 7.
        TLogInitializer.getInstance()
            .builder(
                DinggovAppContext.getApplication(),
                LogLevel.D,
                getLogDir(),
                DinggovAppContext.getProcessName(), APP_KEY,
                AppUtil.getAppName(DinggovAppContext.getApplication())
            )
            .setApplication(DinggovAppContext.getApplication())
            .setSecurityKey(System.currentTimeMillis().toString())
            .setUserNick(USER_NICK)
            .setAppId(APP_ID)
            .changeRsaPublishKey(RSA_PUBLIC_KEY)
            .enableSlice(true)
            .setSliceSize(20L)
            .setSliceTotalSize(3000L)
            .setMaxLogDays(15)
            .enableZstd(true)
            .setZstdLevel(7)
            .init()

        LogLogger.logInfo(TAG, "TLog init success")
    }

    /**
     * Prefers the app-specific external directory logstmp and falls back to internal filesDir when
     * getExternalFilesDir returns null. The result is cached after the first call. Calling this
     * before init has stored a context throws NullPointerException from the !! operator.
     */
    private fun getLogDir(): String? {
        if (TextUtils.isEmpty(logDir)) {
            val externalFilesDir = context!!.getExternalFilesDir(LOG_TEMP_DIR_NAME)
            logDir = if (externalFilesDir == null) {
                context!!.filesDir.absolutePath
            } else {
                externalFilesDir.absolutePath
            }
        }
        Log.i(TAG, "getLogDir: $logDir")
        return logDir
    }

    override fun logDebug(module: String?, tag: String?, msg: String?) {
        TLog.logd(module, tag, msg)
    }

    override fun logError(module: String?, tag: String?, msg: String?) {
        TLog.loge(module, tag, msg)
    }

    override fun logErrorThrowable(module: String?, tag: String?, msg: String?, throwable: Throwable?) {
        TLog.loge(module, tag, msg, throwable)
    }

    override fun logInfo(module: String?, tag: String?, msg: String?) {
        TLog.logi(module, tag, msg)
    }

    override fun logVerbose(module: String?, tag: String?, msg: String?) {
        TLog.logv(module, tag, msg)
    }

    override fun logWarn(module: String?, tag: String?, msg: String?) {
        TLog.logw(module, tag, msg)
    }

    /**
     * Reports enabled unconditionally, without reading any config.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Calls the callback once in every case; when nothing matches, it passes an empty list.
     */
    override fun uploadLogs(startTime: Long, endTime: Long, callBack: FileCallBack) {
        LogLogger.logError(TAG, "TLogUploadHandler start")
        val fileInfos = ArrayList<FileInfo>()
        if (getLogDir() != null) {
            collectLogFiles(startTime, endTime, fileInfos)
        }
        callBack.onFilesResult(fileInfos)
    }

    /**
     * Uses the time range only when both bounds are non-zero. For example, startTime 0 with any
     * endTime requests all logs instead.
     */
    private fun collectLogFiles(startTime: Long, endTime: Long, fileInfos: ArrayList<FileInfo>) {
        var logs: List<String>? = null
        if (startTime != 0L && endTime != 0L) {
            logs = TLogFileManager.getLogsByTime(startTime, endTime)
        } else {
            logs = TLogFileManager.getAllLogs()
        }
        // Fall back to all logs when none were found and the config allows it
        if ((logs == null || logs.isEmpty()) && ConfigUtils.getBooleanConfig(
                "app_config",
                ENABLE_GET_ALL_TLOG_KEY,
                "true"
            )
        ) {
            // The config default is "true", so the fallback runs unless app_config sets
            // enableGetAllTLog to false.
            logs = TLogFileManager.getAllLogs()
        }
        if (logs != null) {
            for (log in logs) {
                try {
                    // Each path is handled in its own try, so an entry that throws is logged and
                    // skipped without losing the rest.
                    val file = File(log)
                    if (file.isFile) {
                        val fileName = file.name
                        // Keeps only regular files whose names begin with the package name and an
                        // underscore. For package p, a file named p_1.log matches and p.log does
                        // not.
                        if (fileName.startsWith(AppUtil.getPackageName(DinggovAppContext.getApplication()) + "_")) {
                            val fileInfo = FileInfo()
                            fileInfo.filePath = file.absolutePath
                            fileInfo.fileType = "log"
                            fileInfos.add(fileInfo)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    LogLogger.logError(TAG, "getLogByTime path Exception：" + e.message)
                }

            }
        }
    }

    companion object {
        const val TAG = "TLogServiceImpl"

        /**
         * Handed to TLog through changeRsaPublishKey during init.
         */
        const val RSA_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCgBGRpxWF+/Iww+qq6gLRRZ+USy7yyRnHeSroIHOGNMlrYFvTj97Yg8jeKHPGP4U+pSG0a3t4K6sPycjj68zvug3vNTbCWEilczdhfaZdwkn8QNRn8lbXRBU/7ppMOgJZrl4pOsuhHrMN8QubQS/b+Ag2h6lABScNnPuzB2THOfQIDAQAB"
        const val USER_NICK = "taurus"
        const val APP_ID = "YOUR_APP_ID"

        const val ENABLE_TLOG_CONFIG_KEY = "enable_tlog"
        /**
         * Subdirectory name that getLogDir asks for under the app's external files directory.
         */
        const val LOG_TEMP_DIR_NAME = "logstmp"
        /**
         * Key that collectLogFiles reads from app_config to decide whether to fall back to all
         * logs.
         */
        const val ENABLE_GET_ALL_TLOG_KEY = "enableGetAllTLog"
        const val APP_KEY = "YOUR_APP_KEY"
    }
}
