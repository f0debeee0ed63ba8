/*
 * Bridges LogService logging calls to overridable hooks that do nothing, and adds the upload and
 * lifecycle methods that LogServiceProvider drives. Concrete services must supply init, isEnabled
 * and uploadLogs. init6 only forwards its non-null context to init, so all real start-up work
 * lives in the subclass.
 */
package com.alibaba.taurus.android.metax.inter.interfaze

import android.content.Context
import com.alibaba.dinggov.foundation.trace.LogService
import com.alibaba.taurus.android.metax.inter.callback.FileCallBack

/**
 * 区别于LogService日志写到文件中，这里LogService主要负责上传文件。
 */
abstract class TaurusLogService : LogService, TaurusService {
    /**
     * Abstract here, so how the range is used and when callBack fires depend on each subclass.
     */
    abstract fun uploadLogs(startTime: Long, endTime: Long, callBack: FileCallBack)

    /**
     * Log services start here; TaurusService's init6 hands on to it.
     */
    abstract fun init(context: Context?)

    override fun init6(context: Context) {
        init(context)
    }

    /**
     * The LogService levels hand on to these, which do nothing here; subclasses override only the
     * levels they need.
     */
    open fun logVerbose(module: String?, tag: String?, msg: String?) {
    }

    open fun logDebug(module: String?, tag: String?, msg: String?) {
    }

    open fun logInfo(module: String?, tag: String?, msg: String?) {
    }

    open fun logWarn(module: String?, tag: String?, msg: String?) {
    }

    open fun logError(module: String?, tag: String?, msg: String?) {
    }

    open fun logErrorThrowable(module: String?, tag: String?, msg: String?, throwable: Throwable?) {
    }

    /**
     * Every level below maps its arguments the same way: tag becomes module, subTag becomes tag
     * and message becomes msg.
     */
    override fun verbose(tag: String?, subTag: String?, message: String?) {
        logVerbose(tag, subTag, message)
    }

    /**
     * The throwable is passed on as given, so a null here reaches logErrorThrowable unchanged.
     */
    override fun errorWithThrowable(tag: String?, subTag: String?, message: String?, throwable: Throwable?) {
        logErrorThrowable(tag, subTag, message, throwable)
    }

    override fun debug(tag: String?, subTag: String?, message: String?) {
        logDebug(tag, subTag, message)
    }

    override fun info(tag: String?, subTag: String?, message: String?) {
        logInfo(tag, subTag, message)
    }

    override fun warn(tag: String?, subTag: String?, message: String?) {
        logWarn(tag, subTag, message)
    }

    override fun error(tag: String?, subTag: String?, message: String?) {
        logError(tag, subTag, message)
    }

}
