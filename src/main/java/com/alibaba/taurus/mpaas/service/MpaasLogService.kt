/*
 * Declares a logging and analytics contract: initLogger, four levelled log methods plus one for
 * exceptions, four event-reporting variants, and page lifecycle hooks for activities and
 * fragments. Every parameter is nullable, so implementations must accept nulls.
 */
package com.alibaba.taurus.mpaas.service

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment

interface MpaasLogService {
    fun initLogger(application: Application?)

    fun logError(tag: String?, tag1: String?, message: String?)

    fun logWarn(tag: String?, tag1: String?, message: String?)

    fun logInfo(tag: String?, tag1: String?, message: String?)

    fun logDebug(tag: String?, tag1: String?, message: String?)

    fun logException(tag: String?, tag1: String?, message: String?, error: Throwable?)

    fun logEvent(name: String?)

    fun logEventProps(name: String?, propertyMap: Map<String, String>?)

    fun logEventFields(name: String?, field1: String?, field2: String?)

    fun logEventMap(tag: String?, event: String?, eventMap: Map<String, String>?)

    fun beginActivityPage(activity: Activity?)

    /**
     * visible is a nullable Boolean, so a caller can pass neither true nor false.
     */
    fun setFragmentVisible(fragment: Fragment?, visible: Boolean?)

    fun beginFragmentPage(fragment: Fragment?)

    fun resumeActivityPage(activity: Activity?)

    fun endActivityPage(activity: Activity?)

    fun pauseActivityPage(activity: Activity?)
}
