/*
 * Logs each message twice: once through GDLogUtil under a tag built from the bundle id, and once
 * through an optional delegate LogService. The delegate is resolved once, in init, from an
 * overridable slot method that returns null here. So until init runs, or when no delegate is
 * found, only GDLogUtil receives messages. Messages sent to the delegate carry the tag as a
 * "tag:message" prefix.
 */
package com.alibaba.android.taurus.extension.service

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.service.LogService
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot

@RegisterPlugin("taurusLogService")
open class TaurusLogService : LogService() {
    private var delegate: LogService? = null

    /**
     * A null id is stored as an empty string, while the tag below uses the raw value.
     */
    private var bundleId: String? = ""
    private var logTag: String = defaultTag

    companion object {
        private const val defaultTag = "ExtensionSdk"
    }

    override fun init() {
        delegate = getDelegateLogService()
    }

    override fun setBundleId(appId: String?) {
        this.bundleId = appId ?: ""
        // Example: "dd" gives "ExtensionSdk", "abc" gives "ExtensionSdk_abc", and a null id gives
        // "ExtensionSdk_null" through string templating.
        this.logTag =
            if (TextUtils.equals(appId, "dd")) defaultTag else ("$defaultTag" + "_$appId")
    }

    override fun warning(message: String?, content: String?) {
        GDLogUtil.warn(logTag, message, content)
        delegate?.warning("$logTag:$message", content)
    }

    override fun warning(message: String?, content: String?, throwable: Throwable?) {
        GDLogUtil.warn(logTag, message, content)
        delegate?.warning("$logTag:$message", content, throwable)
    }

    override fun info(message: String?, content: String?) {
        GDLogUtil.info(logTag, message, content)
        delegate?.info("$logTag:$message", content)
    }

    override fun error(message: String?, content: String?) {
        GDLogUtil.error(logTag, message, content)
        delegate?.error("$logTag:$message", content)
    }

    override fun error(message: String?, content: String?, throwable: Throwable?) {
        GDLogUtil.errorWithThrowable(logTag, message, content, throwable)
        delegate?.error("$logTag:$message", content, throwable)
    }

    override fun debug(message: String?, content: String?) {
        GDLogUtil.debug(logTag, message, content)
        delegate?.debug("$logTag:$message", content)
    }

    @Slot("isv_get_delegate_log_service")
    open fun getDelegateLogService(): LogService? {
        return null
    }
}
