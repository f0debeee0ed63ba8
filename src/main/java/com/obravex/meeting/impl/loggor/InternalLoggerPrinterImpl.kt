/*
 * Forwards logging calls to an optional delegate printer, and either forwards analytics events to
 * it or sends them itself as HTTP GET requests. updateSlsInfo parses a JSON config and checks that
 * its three fields are filled. Only when every check passes does it store the JSON and rebuild the
 * tracking URL. The stored JSON is replayed into any delegate set later, so a late delegate
 * receives the same config. Events go to the delegate only when one exists and enableSlsDelegate
 * is true; otherwise they are built on logUrl and enqueued on a shared OkHttp client, with this
 * object receiving the HTTP callbacks.
 */
package com.obravex.meeting.impl.loggor

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.logger.AMSDKLoggerLevel
import com.obravex.meeting.api.logger.AMSDKLoggerPrinter
import com.obravex.meeting.api.utils.AMSDKProguardKeep
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder
import com.obravex.meeting.impl.utils.AMSDKSystemUtils
import java.io.IOException
import java.io.Serializable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * enableSlsDelegate defaults to true; when false, events skip the delegate and always go through
 * the direct HTTP path even if a delegate is set.
 */
class InternalLoggerPrinterImpl(
        private val isDebuggable: Boolean,
        delegate: AMSDKLoggerPrinter?,
        /**
         * 是否使用[delegate]的埋点能力
         */
        private val enableSlsDelegate: Boolean = true) : AMSDKLoggerPrinter, Callback {
    /**
     * Uses the interface's default behaviour unchanged.
     */
    override fun defaultEventLog(): Boolean {
        return super.defaultEventLog()
    }

    fun getDelegate(): AMSDKLoggerPrinter? {
        return delegate
    }

    /**
     * Shape that fastjson fills from the SLS JSON; the info is accepted only when all three fields
     * are non-empty.
     */
    class AMSDKSLSTokenInfo : AMSDKProguardKeep, Serializable {
        var logServiceEndpoint: String? = null
        var logstore: String? = null
        var project: String? = null
    }

    /**
     * [AMSDKLoggerPrinter]的代理方
     */
    private var delegate: AMSDKLoggerPrinter? = delegate

    /**
     * If a config was already accepted, the cached JSON is pushed into the new delegate before the
     * swap. Passing null clears the delegate, so later events fall back to direct HTTP.
     */
    fun setDelegate(value: AMSDKLoggerPrinter?) {
        if (slsInfoJson != null && value != null) {
            value.updateSlsInfo(slsInfoJson!!)
        }
        delegate = value
    }

    /**
     * Only checks that parsing produced an object; the exception is printed, never thrown, and
     * only in debuggable builds.
     */
    private fun checkSlsInfo(slsInfo: AMSDKSLSTokenInfo?, originData: String): Boolean {
        if (slsInfo == null) {
            if (isDebuggable) {
                val error = IllegalArgumentException("check sls info failed, as data parsed is empty, original data:$originData")
                error.printStackTrace()
            }
            return false
        }
        return true
    }

    /**
     * slsTokenInfo, slsInfoJson and logUrl change together, and only on a fully valid update.
     */
    private var slsTokenInfo: AMSDKSLSTokenInfo? = null
    private var httpClient: OkHttpClient? = null
    /**
     * Starts with a default tracking URL until valid SLS info replaces it; if parsing gives null,
     * direct events are dropped at the null check in event.
     */
    private var logUrl: HttpUrl? = AMSDKUrlUtils.toHttpUrl("https://collector.service.example/logstores/client_info/track?APIVersion=0.6.0")
    private var slsInfoJson: String? = null

    /**
     * ClientAppId
     */
    private var clientAppId: String? = null
    fun setClientAppId(clientAppId: String) {
        this.clientAppId = clientAppId
    }

    /**
     * 更新SLS信息。
     *
     * @param slsInfo SLS信息的JSON字符串
     * @return true if meeting sls info has been updated, or otherwise, return false.
     */
    override fun updateSlsInfo(slsInfo: String): Boolean {
        // The delegate gets the raw JSON first, whether or not the parse and checks below succeed.
        this.delegate?.updateSlsInfo(slsInfo)
        val slsTokenInfo: AMSDKSLSTokenInfo?
        try {
            // Malformed JSON returns false and leaves the previous config in place.
            slsTokenInfo = JSON.parseObject(slsInfo, AMSDKSLSTokenInfo::class.java)
        } catch (ex: Exception) {
            return false
        }

        // The context only decides whether an empty-field error is printed; it may be null.
        val meetingManager2 = AMSDKInstanceHolder.meetingManager
        val app = meetingManager2?.meetingConfigs?.context
        // The checks short-circuit, so the first failure skips the rest and keeps the old URL and
        // cached JSON.
        if (checkSlsInfo(slsTokenInfo, slsInfo) &&
                checkSlsField(app, "logServiceEndpoint", slsTokenInfo?.logServiceEndpoint) &&
                checkSlsField(app, "logstore", slsTokenInfo?.logstore) &&
                checkSlsField(app, "project", slsTokenInfo?.project)) {
            val newUrl = try {
                slsTokenInfo?.let {
                    // The host is the project name followed by the endpoint, and the path carries the
                    // logstore, so all three fields shape the request target.
                    AMSDKUrlUtils.toHttpUrl("https://${it.project}.${it.logServiceEndpoint}/logstores/${it.logstore}/track?APIVersion=0.6.0")
                }
            } catch (ex: Exception) {
                return false
            }
            this.slsTokenInfo = slsTokenInfo
            slsInfoJson = slsInfo
            if (slsTokenInfo != null) {
                logUrl = newUrl
            }
            return true
        }
        return false
    }

    /**
     * Null and "" both count as empty. A stack trace is printed only when a context exists and
     * hasAppFlags approves it; the result is the same either way.
     */
    private fun checkSlsField(context: Context?, fieldName: String, fieldValue: String?): Boolean {
        if (TextUtils.isEmpty(fieldValue)) {
            if (context != null && AMSDKSystemUtils.hasAppFlags(context)) {
                val error = IllegalArgumentException("check sls info failed, as $fieldName is empty")
                error.printStackTrace()
            }
            return false
        }
        return true
    }

    override fun checkLoggable(level: AMSDKLoggerLevel): Boolean {
        // With no delegate, no level is loggable.
        return delegate?.checkLoggable(level) ?: false
    }

    override fun printInfo(tag: String, msg: String) {
        delegate?.printInfo(tag, msg)
    }

    override fun printDebug(tag: String, msg: String) {
        delegate?.printDebug(tag, msg)
    }

    override fun printWarn(tag: String, msg: String) {
        delegate?.printWarn(tag, msg)

    }

    override fun printError(tag: String, msg: String, throwable: Throwable?) {
        delegate?.printError(tag, msg, throwable)
    }

    override fun event(module: String, event: String, agent: String, params: Map<String, String>) {
        if (delegate != null && enableSlsDelegate) {
            delegate?.event(module, event, agent, params)
        } else {
            // The shared client is fetched lazily on the first direct event and then reused.
            if (httpClient == null) {
                httpClient = AMSDKInstanceHolder.getSharedClient()
            }
            // With no shared client or no valid URL, the event is silently dropped.
            val client = httpClient ?: return
            val urlBuilder = logUrl?.newBuilder() ?: return
            // On this path, project is always "ecology" and the event name is sent under the key
            // "value".
            addCommonParams(urlBuilder, module, event, "ecology", agent, params)
            val req = Request.Builder().url(urlBuilder.build()).get().build()
            // Sent asynchronously; the result comes back through onFailure or onResponse on this
            // object.
            client.newCall(req).enqueue(this)
        }
    }

    /**
     * Caller params go first and the fixed keys after. addQueryParameter appends rather than
     * replaces, so a caller key such as "module" would appear twice. Entries with null values are
     * skipped.
     */
    private fun addCommonParams(urlBuilder: HttpUrl.Builder, module: String, value: String, project: String, agent: String, params: Map<String, String?>?) {
        params?.forEach { entry ->
            if (entry.value != null) {
                urlBuilder.addQueryParameter(entry.key, entry.value)
            }
        }
        urlBuilder.addQueryParameter("module", module)
        urlBuilder.addQueryParameter("value", value)
        urlBuilder.addQueryParameter("project", project)
        urlBuilder.addQueryParameter("agent", agent)
        urlBuilder.addQueryParameter("clientAppId", clientAppId)
    }

    override fun onMeetingKeyEvent(progress: String, isStart: Boolean, time: Long, result: Boolean, extra: Map<String, String>) {
        delegate?.onMeetingKeyEvent(progress, isStart, time, result, extra)
    }

    override fun commitMeetingStages(phase: String, stages: Map<String, String>) {
        delegate?.commitMeetingStages(phase, stages)
    }

    /**
     * Failures are only logged as warnings; there is no retry.
     */
    override fun onFailure(call: Call, e: IOException) {
        AMSDKLogger.warn("InternalLoggerPrinter", e) {
            "onFailure"
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is closed to release the connection; its content is ignored.
        response.body()?.close()
    }
}
