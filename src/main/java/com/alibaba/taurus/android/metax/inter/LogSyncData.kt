/*
 * Serializable request describing one log upload: a time window, switch and network settings, task
 * type and free-form extra fields. LogServiceProvider builds it in two ways: it parses IM payloads
 * with fastjson, where unset fields keep these defaults, or it fills one in directly for a local
 * upload.
 */
package com.alibaba.taurus.android.metax.inter

import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class LogSyncData : Serializable {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class NetworkEnv {
        companion object {

            const val WIFI = "wifi"
            const val GSM = "gsm"
            const val ALL = "all"
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class TaskType {
        companion object {

            const val PUSH = "push"
            const val PULL = "pull"
        }
    }

    /**
     * 上传文件标示ID
     */
    var logId: Long = 0

    var timestamp: String = ""

    /**
     * Epoch milliseconds when LogServiceProvider builds the request itself, since it takes both
     * ends of the window from System.currentTimeMillis.
     */
    var startTime: Long = 0

    var endTime: Long = 0

    var logSwitch: String = ""

    var networkEnv = NetworkEnv.ALL

    /**
     * Parsed payloads stay PULL unless they set taskType; requests built locally are switched to
     * PUSH.
     */
    var taskType = TaskType.PULL


    /**
     * 其他不同日志文件的扩展字段
     */
    var customParam: String = ""

    var extra: String = ""

}
