package com.alibaba.taurus.android.metax.inter.interfaze

import com.alibaba.dinggov.foundation.trace.LogService
import com.alibaba.taurus.android.metax.inter.callback.FileCallBack

/**
 * 区别于LogService日志写到文件中，这里LogService主要负责上传文件。
 */
abstract class TaurusLogService : LogService, TaurusService {
    /**
     * Times are epoch milliseconds; results come back through the callback.
     */
    abstract fun uploadLogs(startTime: Long, endTime: Long, callBack: FileCallBack)

    /**
     * These logging methods do nothing here; subclasses override only the levels they need.
     */
    override fun verbose(tag: String?, subTag: String?, message: String?) {

    }

    override fun errorWithThrowable(tag: String?, subTag: String?, message: String?, throwable: Throwable?) {

    }

    override fun debug(tag: String?, subTag: String?, message: String?) {

    }

    override fun info(tag: String?, subTag: String?, message: String?) {

    }

    override fun warn(tag: String?, subTag: String?, message: String?) {

    }

    override fun error(tag: String?, subTag: String?, message: String?) {

    }

}
