/*
 * Log upload plugin that answers a time-range request with paths under the WebRTC log location.
 * uploadLogs first checks that the location exists. When both bounds are positive, it collects the
 * files modified strictly inside the range; otherwise it takes the whole location. If nothing
 * matched and gray config allows, it falls back to the whole location. Results are returned
 * through the callback as FileInfo entries typed "log".
 */
package com.alibaba.taurus.avmeeting.impl

import android.content.Context
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.metax.inter.bean.FileInfo
import com.alibaba.taurus.android.metax.inter.callback.FileCallBack
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusLogService
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.getBoolGrayConf
import java.io.File

@RegisterPlugin("tLogMeetingImpl")
open class MeetingLogServiceImpl : TaurusLogService() {
    private val TAG = "MeetingLogUploadHandler"

    private val KEY_GET_ALL_TLOG = "enableGetAllTLog"
    private val KEY_MEETING_LOG = "enableMeetingLog"

    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getEnabled(): Boolean {
        return enabled
    }

    /**
     * Whether the service is enabled comes from gray config, defaulting to true, not from the
     * field written by setEnabled.
     */
    override fun isEnabled(): Boolean {
        return getBoolGrayConf(KEY_MEETING_LOG, true)
    }

    override fun init(context: Context?) {

    }

    override fun uploadLogs(startTime: Long, endTime: Long, callBack: FileCallBack) {
        MeetingLogger.logInfo(TAG, "MeetingLogServiceImpl start ")
        val webrtcLogPath = com.alibaba.taurus.avmeeting.impl.utils.webrtcLogPath
        val logPathFile = File(webrtcLogPath)
        // A missing location is reported with code -1 and no file list.
        if (!logPathFile.exists()) {
            callBack.onFileResult("-1", "file is no exists")
            return
        }


        val files = ArrayList<String>()
        if (startTime > 0 && endTime > 0) {
            collectFilesByTime(logPathFile.path, startTime, endTime, files)
        } else {
            files.add(webrtcLogPath)
        }
        if (files.size == 0 && getBoolGrayConf(KEY_GET_ALL_TLOG, true)) {
            files.add(webrtcLogPath)
        }
        val rtn = ArrayList<FileInfo>(files.size)
        files.forEach {
            val fileInfo = FileInfo()
            fileInfo.filePath = it
            fileInfo.fileType = "log"
            rtn.add(fileInfo)
        }

        callBack.onFilesResult(rtn)
    }

    private fun collectFilesByTime(path: String, startTime: Long, endTime: Long,
                                   files: ArrayList<String>) {
        try {
            File(path).walk()
                .filter { it.isFile }
                .forEach {
                    // Bounds are exclusive and zero timestamps are skipped: for the range 1000 to
                    // 2000, a file modified at 1500 is kept and one modified at 2000 is not.
                    if (it.lastModified() != 0L && it.lastModified() > startTime &&
                        it.lastModified() < endTime
                    ) {
                        files.add(it.absolutePath)
                    }
                }
        } catch (e: Exception){
            // After a walk failure, the files already collected are kept, and the fallback in
            // uploadLogs may still add the whole location.
            MeetingLogger.logVerbose(TAG, "getUploadPathByTime error: ${e.message}")
        }
    }
}
