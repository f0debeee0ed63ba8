/*
 * Implements the logging and tracing interface as a thin adapter over the HolmesService singleton:
 * nearly every method fills in defaults for null arguments and forwards to it. Log calls reach the
 * service's log, while trace calls of every level funnel through holmesTrace, which picks Info
 * level and the info event when they are null. Subscriptions start in one of two fixed setups,
 * in-memory JSON on a 20-second interval for realtime or file-backed binary with a -1 interval for
 * recording. The returned id is then used for every later subscription call. The only state kept
 * here is the stored Application, which must be set before initHolmes can start the service, and a
 * trace sequence counter.
 */
package com.alibaba.dingtalk.holmes

import android.app.Application
import android.text.TextUtils

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.holmes.utils.ToolUtils
import com.alibaba.dingtalk.holmesinterface.Callback
import com.alibaba.dingtalk.holmesinterface.HolmesCommonParam
import com.alibaba.dingtalk.holmesinterface.HolmesInterface
import com.alibaba.dingtalk.holmesinterface.HolmesKeyValuePair
import com.alibaba.dingtalk.holmesinterface.HolmesLevel
import com.alibaba.dingtalk.holmesinterface.HolmesRecordType
import com.alibaba.dingtalk.holmesinterface.HolmesSerializeType
import com.alibaba.dingtalk.holmesinterface.HolmesStorageType
import com.alibaba.dingtalk.holmesinterface.HolmesSubscriptionType
import com.alibaba.dingtalk.holmesinterface.HolmesTraceEvents
import com.alibaba.dingtalk.holmesinterface.HolmesTraceParams
import com.alibaba.dingtalk.holmesinterface.IHolmesSubscription
import com.alibaba.dingtalk.holmesinterface.ISubmitHandler
import com.alibaba.dingtalk.holmesinterface.OnFlush
import com.alibaba.dingtalk.holmesinterface.OnSubmitListener
import com.alibaba.doraemon.utils.Base62

/**
 * Registered as a plugin under this key; the Application and the trace sequence counter are the
 * only per-instance state, everything else lives in the HolmesService singleton.
 */
@RegisterPlugin("module_holmes_impl")
open class HolmesImpl : HolmesInterface() {
    /**
     * Interval passed by every file-backed binary (record) subscription this class starts.
     */
    private val defaultIntervalSecond = -1
    /**
     * Interval, in seconds going by its name, passed by every in-memory JSON (realtime)
     * subscription this class starts.
     */
    private val realtimeIntervalSecond = 20
    /**
     * Event subtype codes handed to holmesTrace: 0 for single info and metadata events, 1 and 2 to
     * open and close a duration event.
     */
    private val eventSubtypeDefault = 0
    private val eventSubtypeBegin = 1
    private val eventSubtypeEnd = 2

    /**
     * Set only by init; while it is null, both initHolmes overloads and setHolmesEnable(true) do
     * nothing.
     */
    private var mApplication: Application? = null
    /**
     * Last sequence number handed out by generateTraceId; it is read and written only inside
     * synchronized(this).
     */
    private var sequenceId = 0

    /**
     * Only stores the application; the service is not started until initHolmes, so init has to be
     * called first.
     */
    override fun init(application: Application) {
        mApplication = application
    }

    override fun unInitHolmes() {
        HolmesService.getInstance().unInit()
    }

    override fun setWorkDirectory(dir: String, prefix: String) {
        HolmesService.getInstance().setWorkDirectory(dir, prefix)
    }

    override fun getWorkDirectory(): String {
        return HolmesService.getInstance().getWorkDirectory()
    }

    /**
     * Starts the service with no callback, using the application stored by init.
     */
    override fun initHolmes() {
        mApplication?.let {
            HolmesService.getInstance().init(it, null)
        }
    }

    /**
     * Same as initHolmes but hands the callback on to the service's init; this overload is not an
     * interface override.
     */
    fun initHolmes(callback: Callback?) {
        mApplication?.let {
            HolmesService.getInstance().init(it, callback)
        }
    }

    /**
     * Only true has an effect, and it simply calls initHolmes; false leaves the service as it is.
     */
    override fun setHolmesEnable(enable: Boolean) {
        if (enable) {
            initHolmes()
        }
    }

    /**
     * A null level falls back to Info.
     */
    override fun setHolmesLevel(holmesLevel: HolmesLevel?) {
        HolmesService.getInstance().setLevel(holmesLevel ?: HolmesLevel.HolmesLevelInfo)
    }

    /**
     * Offset is in milliseconds and goes to the service unchanged.
     */
    override fun setHolmesServerTimeOffset(offset_ms: Long) {
        HolmesService.getInstance().setServerTimeOffset(offset_ms)
    }

    /**
     * The three overloads take a HolmesCommonParam, a map or a list of pairs; each is forwarded as
     * given, null included.
     */
    override fun setHolmesInstanceCommonParams(holmesCommonParam: HolmesCommonParam?) {
        HolmesService.getInstance().setCommonParams(holmesCommonParam)
    }

    override fun setHolmesInstanceCommonParams(keyValues: Map<String, String>?) {
        HolmesService.getInstance().setCommonParams(keyValues)
    }

    override fun setHolmesInstanceCommonParams(keyValues: List<HolmesKeyValuePair>?) {
        HolmesService.getInstance().setCommonParams(keyValues)
    }

    override fun getHolmesInstanceCommonParams(): Map<String, String> {
        return HolmesService.getInstance().getCommonParams()
    }

    override fun setSubmitHandler(globalHandler: ISubmitHandler) {
        HolmesService.getInstance().setSubmitHandler(globalHandler)
    }

    override fun setDebuggable(debuggable: Boolean) {
        HolmesService.getInstance().setDebuggable(debuggable)
    }

    /**
     * The optional flush callback is passed through to the service unchanged.
     */
    override fun holmesFlush(flush: OnFlush?) {
        HolmesService.getInstance().flush(flush)
    }

    /**
     * The d, i, w, e and f shortcuts go through holmesLog with no code file or method and a line
     * number of 0.
     */
    override fun d(module: String?, category: String?, message: String?) {
        holmesLog(module, category, HolmesLevel.HolmesLevelDebug, null, 0, null, message)
    }

    override fun i(module: String?, category: String?, message: String?) {
        holmesLog(module, category, HolmesLevel.HolmesLevelInfo, null, 0, null, message)
    }

    override fun w(module: String?, category: String?, message: String?) {
        holmesLog(module, category, HolmesLevel.HolmesLevelWarning, null, 0, null, message)
    }

    override fun e(module: String?, category: String?, message: String?) {
        holmesLog(module, category, HolmesLevel.HolmesLevelError, null, 0, null, message)
    }

    override fun f(module: String?, category: String?, message: String?) {
        holmesLog(module, category, HolmesLevel.HolmesLevelFatal, null, 0, null, message)
    }

    /**
     * Each traceX shortcut turns its map into key-value pairs with ToolUtils and records a single
     * info event with subtype 0 at its own level.
     */
    override fun traceD(
        module: String?,
        category: String?,
        traceId: String?,
        stageName: String?,
        keyValues: Map<String, Any?>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelDebug,
            traceId,
            stageName,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            ToolUtils.toKeyValuePairs(keyValues)
        )
    }

    override fun traceI(
        module: String?,
        category: String?,
        traceId: String?,
        stageName: String?,
        keyValues: Map<String, Any?>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelInfo,
            traceId,
            stageName,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            ToolUtils.toKeyValuePairs(keyValues)
        )
    }

    override fun traceW(
        module: String?,
        category: String?,
        traceId: String?,
        stageName: String?,
        keyValues: Map<String, Any?>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelWarning,
            traceId,
            stageName,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            ToolUtils.toKeyValuePairs(keyValues)
        )
    }

    override fun traceE(
        module: String?,
        category: String?,
        traceId: String?,
        stageName: String?,
        keyValues: Map<String, Any?>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelError,
            traceId,
            stageName,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            ToolUtils.toKeyValuePairs(keyValues)
        )
    }

    override fun traceF(
        module: String?,
        category: String?,
        traceId: String?,
        stageName: String?,
        keyValues: Map<String, Any?>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelFatal,
            traceId,
            stageName,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            ToolUtils.toKeyValuePairs(keyValues)
        )
    }

    /**
     * Goes through holmesTraceBegin, so the record is a duration event with subtype 1 at Info
     * level; traceEnd writes the subtype 2 counterpart.
     */
    override fun traceBegin(
        module: String?,
        category: String?,
        traceId: String?,
        stageName: String?,
        keyValues: Map<String, Any?>?
    ) {
        holmesTraceBegin(
            module,
            category,
            traceId,
            stageName,
            ToolUtils.toKeyValuePairs(keyValues)
        )
    }

    override fun traceEnd(
        module: String?,
        category: String?,
        traceId: String?,
        stageName: String?,
        keyValues: Map<String, Any?>?
    ) {
        holmesTraceEnd(module, category, traceId, stageName, ToolUtils.toKeyValuePairs(keyValues))
    }

    /**
     * Builds an id from the current time and a per-instance sequence, both Base62-encoded,
     * prefixed with traceName and a dash when traceName is neither null nor empty.
     */
    override fun generateTraceId(traceName: String?): String {
        var currentSequence = 0
        // The lock covers only the counter, so concurrent callers on one instance get distinct
        // sequence numbers; the time is read outside it.
        synchronized(this) {
            // 0xF04 is 3844: the counter is reset to 0 and then incremented, so sequences run 1
            // through 3844 and repeat, e.g. the call after 3844 yields 1.
            if (sequenceId >= 0x0000000000000F04) {
                sequenceId = 0
            }
            sequenceId++
            currentSequence = sequenceId
        }

        // The two encodings are joined without a separator; ids from one instance in the same
        // millisecond differ only in their sequence part.
        val traceId = Base62.encode(System.currentTimeMillis()) + Base62.encode(currentSequence.toLong())
        // TextUtils.isEmpty treats null and an empty name alike, so both return the bare id; a
        // name of "login" gives "login-" followed by the id.
        return if (TextUtils.isEmpty(traceName)) traceId else "$traceName-$traceId"
    }

    /**
     * Starts an in-memory JSON subscription on the 20-second interval with no submit listener and
     * wraps its id in a HolmesSubscription handle.
     */
    override fun createRealtimeSubscription(
        bizType: String,
        extensions: Map<String, String>?
    ): IHolmesSubscription {

        // bizType and extensions travel to the service together as trace params.
        val traceParams = HolmesTraceParams(bizType, extensions)
        val subscriptionId = HolmesService.getInstance().startSubscription(
            HolmesStorageType.HolmesStorageMemory,
            HolmesSerializeType.HolmesSerializeJson,
            realtimeIntervalSecond, traceParams, null
        )

        return HolmesSubscription(subscriptionId)
    }

    /**
     * Starts a file-backed binary subscription with the -1 interval; the listener goes to the
     * service along with it, and the id is wrapped in a handle.
     */
    override fun createRecordSubscription(
        bizType: String,
        extensions: Map<String, String>?,
        onSubmitListener: OnSubmitListener?
    ): IHolmesSubscription {
        val traceParams = HolmesTraceParams(bizType, extensions)
        val subscriptionId = HolmesService.getInstance().startSubscription(
            HolmesStorageType.HolmesStorageFile,
            HolmesSerializeType.HolmesSerializeBinary,
            defaultIntervalSecond, traceParams, onSubmitListener
        )
        return HolmesSubscription(subscriptionId)
    }

    /**
     * Central log path: a null level becomes Info and every other argument passes through
     * unchanged, including the line number.
     */
    override fun holmesLog(
        module: String?,
        category: String?,
        level: HolmesLevel?,
        codeFile: String?,
        lineNumber: Int,
        method: String?,
        message: String?
    ) {
        HolmesService.getInstance().log(
            module,
            category,
            level ?: HolmesLevel.HolmesLevelInfo,
            codeFile,
            lineNumber,
            method,
            message
        )
    }

    /**
     * The holmesLogX helpers call the service directly and pass null rather than 0 for the line
     * number, unlike the d through f shortcuts.
     */
    override fun holmesLogInfo(module: String?, category: String?, message: String?) {
        HolmesService.getInstance().log(
            module,
            category,
            HolmesLevel.HolmesLevelInfo,
            null,
            null,
            null,
            message
        )
    }

    override fun holmesLogWarn(module: String?, category: String?, message: String?) {
        HolmesService.getInstance()
            .log(module, category, HolmesLevel.HolmesLevelWarning, null, null, null, message)
    }

    override fun holmesLogError(module: String?, category: String?, message: String?) {
        HolmesService.getInstance()
            .log(module, category, HolmesLevel.HolmesLevelError, null, null, null, message)
    }

    override fun holmesLogFatal(module: String?, category: String?, message: String?) {
        HolmesService.getInstance()
            .log(module, category, HolmesLevel.HolmesLevelFatal, null, null, null, message)
    }

    /**
     * Central trace path for every trace helper here: a null level becomes Info and a null event
     * becomes the info event, so holmesTraceBegin and holmesTraceEnd, which pass a null level, are
     * recorded at Info.
     */
    override fun holmesTrace(
        module: String?,
        category: String?,
        level: HolmesLevel?,
        traceId: String?,
        name: String?,
        event: HolmesTraceEvents?,
        eventSubtype: Int,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        HolmesService.getInstance().trace(
            module, category, level
                ?: HolmesLevel.HolmesLevelInfo, traceId, name,
            event ?: HolmesTraceEvents.HolmesInfoEvent, eventSubtype, keyValues
        )
    }

    /**
     * holmesTraceInfo, holmesTraceWarn and holmesTraceError each record a single info event with
     * subtype 0 at their own level.
     */
    override fun holmesTraceInfo(
        module: String?,
        category: String?,
        traceId: String?,
        name: String?,
        event: HolmesTraceEvents?,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelInfo,
            traceId,
            name,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            keyValues
        )
    }

    override fun holmesTraceWarn(
        module: String?,
        category: String?,
        traceId: String?,
        name: String?,
        event: HolmesTraceEvents?,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelWarning,
            traceId,
            name,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            keyValues
        )
    }

    override fun holmesTraceError(
        module: String?,
        category: String?,
        traceId: String?,
        name: String?,
        event: HolmesTraceEvents?,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelError,
            traceId,
            name,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            keyValues
        )
    }

    /**
     * Marks the start of a duration event with subtype 1; holmesTraceEnd writes the matching
     * subtype 2 record.
     */
    override fun holmesTraceBegin(
        module: String?,
        category: String?,
        traceId: String?,
        name: String?,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        holmesTrace(
            module,
            category,
            null,
            traceId,
            name,
            HolmesTraceEvents.HolmesDurationEvent,
            eventSubtypeBegin,
            keyValues
        )
    }

    override fun holmesTraceEnd(
        module: String?,
        category: String?,
        traceId: String?,
        name: String?,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        holmesTrace(
            module,
            category,
            null,
            traceId,
            name,
            HolmesTraceEvents.HolmesDurationEvent,
            eventSubtypeEnd,
            keyValues
        )
    }

    /**
     * Produces the same record as holmesTraceInfo: Info level, info event, subtype 0.
     */
    override fun holmesTraceEvent(
        module: String?,
        category: String?,
        traceId: String?,
        name: String?,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelInfo,
            traceId,
            name,
            HolmesTraceEvents.HolmesInfoEvent,
            eventSubtypeDefault,
            keyValues
        )
    }

    /**
     * Records a metadata event rather than an info event, at Info level with subtype 0.
     */
    override fun holmesTraceMetaData(
        module: String?,
        category: String?,
        traceId: String?,
        name: String?,
        keyValues: List<HolmesKeyValuePair>?
    ) {
        holmesTrace(
            module,
            category,
            HolmesLevel.HolmesLevelInfo,
            traceId,
            name,
            HolmesTraceEvents.HolmesMetadataEvent,
            eventSubtypeDefault,
            keyValues
        )
    }

    /**
     * A null record type becomes the event type and a null level becomes Info; the size passed is
     * content.length, the count of UTF-16 chars, or 0 for null content.
     */
    override fun holmesWrite(recordType: HolmesRecordType?, level: HolmesLevel?, content: String?) {
        HolmesService.getInstance().write(
            recordType ?: HolmesRecordType.HolmesRecordEvent,
            level ?: HolmesLevel.HolmesLevelInfo, content, content?.length ?: 0
        )
    }

    /**
     * Delegates to the three-argument overload with no extensions.
     */
    override fun holmesStartSubscription(
        subscriptionType: HolmesSubscriptionType,
        bizType: String?
    ): Long {
        return holmesStartSubscription(subscriptionType, bizType, null)
    }

    /**
     * Realtime maps to the in-memory JSON setup on the 20-second interval; every other type falls
     * to the file-backed binary setup with the -1 interval. Neither branch passes a submit
     * listener.
     */
    override fun holmesStartSubscription(
        subscriptionType: HolmesSubscriptionType,
        bizType: String?,
        extensions: Map<String, String>?
    ): Long {
        val traceParams = HolmesTraceParams(bizType, null)
        return when (subscriptionType) {
            HolmesSubscriptionType.SubscriptionTypeRealtime -> {
                HolmesService.getInstance().startSubscription(
                    HolmesStorageType.HolmesStorageMemory,
                    HolmesSerializeType.HolmesSerializeJson,
                    realtimeIntervalSecond, traceParams
                )
            }
            else -> {
                return HolmesService.getInstance().startSubscription(
                    HolmesStorageType.HolmesStorageFile,
                    HolmesSerializeType.HolmesSerializeBinary,
                    defaultIntervalSecond, traceParams
                )
            }
        }
    }

    /**
     * Same file-backed binary setup as the non-realtime branch above, but with a submit listener
     * handed to the service.
     */
    override fun holmesStartSubscriptionRecorded(
        bizType: String?,
        extensions: Map<String, String>?,
        onSubmitListener: OnSubmitListener?
    ): Long {
        val traceParams = HolmesTraceParams(bizType, null)
        return HolmesService.getInstance().startSubscription(
            HolmesStorageType.HolmesStorageFile,
            HolmesSerializeType.HolmesSerializeBinary,
            defaultIntervalSecond, traceParams, onSubmitListener
        )
    }

    /**
     * Ends the subscription whose id came from one of the start calls above.
     */
    override fun holmesFinishSubscription(detectiveId: Long) {
        HolmesService.getInstance().finishSubscription(detectiveId)
    }

    /**
     * Subscribe and unsubscribe forward the id and the module, category and level filter
     * unchanged.
     */
    override fun holmesSubscribe(
        detectiveId: Long,
        module: String,
        category: String,
        level: HolmesLevel
    ) {
        HolmesService.getInstance().subscribe(detectiveId, module, category, level)
    }

    override fun holmesUnSubscribe(
        detectiveId: Long,
        module: String,
        category: String,
        level: HolmesLevel
    ) {
        HolmesService.getInstance().unSubscribe(detectiveId, module, category, level)
    }

    /**
     * Sets common params for one subscription id, as opposed to the instance-wide
     * setHolmesInstanceCommonParams.
     */
    override fun holmesSetDetectingCommonParam(detectiveId: Long, keyValues: List<HolmesKeyValuePair>?) {
        HolmesService.getInstance().setDetectingCommonParam(detectiveId, keyValues)
    }

    /**
     * Forwards a force-submit request for the given subscription id.
     */
    override fun holmesSetSubscriptionForceSubmit(detectiveId: Long) {
        HolmesService.getInstance().setSubscriptionForceSubmit(detectiveId)
    }

    /**
     * Forwards the drop flag as given, so false is passed on as well as true.
     */
    override fun holmesSetSubscriptionDropSubmit(detectiveId: Long, drop: Boolean) {
        HolmesService.getInstance().setSubscriptionDropSubmit(detectiveId, drop)
    }

    /**
     * Forwards the template ids and all trace fields unchanged and returns the service's id; the
     * remove and append methods below take a specialization id.
     */
    override fun holmesSpecializeTemplate(
        templateIds: List<String>?,
        module: String?,
        category: String?,
        level: HolmesLevel?,
        traceId: String?,
        name: String?,
        event: HolmesTraceEvents?,
        eventSubtype: Int,
        keyValues: List<HolmesKeyValuePair>?
    ): Long {
        return HolmesService.getInstance().specializeTemplate(
            templateIds,
            module,
            category,
            level,
            traceId,
            name,
            event,
            eventSubtype,
            keyValues
        )
    }

    override fun holmesRemoveSpecialize(specializationId: Long) {
        HolmesService.getInstance().removeSpecialize(specializationId)
    }

    override fun holmesRemoveSpecializeTemplate(templateIds: List<String>?, specializationId: Long) {
        HolmesService.getInstance().removeSpecializeTemplate(templateIds, specializationId)
    }

    /**
     * Forwards a template trace by uri together with its key-value pairs.
     */
    override fun holmesTemplateTrace(uri: String?, keyValues: List<HolmesKeyValuePair>?) {
        HolmesService.getInstance().templateTrace(uri, keyValues)
    }

    override fun holmesAppendSpecializeTemplate(templateIds: List<String>?, specializationId: Long) {
        HolmesService.getInstance().appendSpecializeTemplate(templateIds, specializationId)
    }
}
