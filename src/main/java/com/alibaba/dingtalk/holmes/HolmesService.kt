package com.alibaba.dingtalk.holmes

import android.app.Application
import com.alibaba.dingtalk.holmes.jni.HolmesJni
import com.alibaba.dingtalk.holmesinterface.Callback
import com.alibaba.dingtalk.holmesinterface.HolmesCommonParam
import com.alibaba.dingtalk.holmesinterface.HolmesContext
import com.alibaba.dingtalk.holmesinterface.HolmesKeyValuePair
import com.alibaba.dingtalk.holmesinterface.HolmesLevel
import com.alibaba.dingtalk.holmesinterface.HolmesRecordType
import com.alibaba.dingtalk.holmesinterface.HolmesSerializeType
import com.alibaba.dingtalk.holmesinterface.HolmesStorageType
import com.alibaba.dingtalk.holmesinterface.HolmesTraceEvents
import com.alibaba.dingtalk.holmesinterface.HolmesTraceParams
import com.alibaba.dingtalk.holmesinterface.ISubmitHandler
import com.alibaba.dingtalk.holmesinterface.OnFlush
import com.alibaba.dingtalk.holmesinterface.OnSubmitListener
import java.io.File

/**
 * Holds the Holmes engine's settings and hands logs, traces and subscriptions to the native
 * engine (HolmesJni). Until the engine has started, logs and traces are kept in memory (up to
 * MAX_PENDING) and are written when it starts; without the native libraries nothing starts and
 * the engine's calls are skipped.
 */
class HolmesService private constructor() {
    private var handle = 0L
    private var workDirectory: String? = null
    private var workPrefix = "holmes"
    private var level = HolmesLevel.HolmesLevelInfo
    private var serverTimeOffset = 0L
    private var debuggable = false
    private val commonParams = LinkedHashMap<String, String>()
    private val submitCallback = SubmitCallbackImpl()
    private val pending = ArrayList<MemoryData>()

    private fun started() = handle != 0L

    @Synchronized
    fun init(application: Application, callback: Callback?) {
        if (started()) {
            callback?.onSuccess("holmes already started")
            return
        }
        if (!HolmesJni.isLoadLibrarySuccess()) {
            callback?.onFailure("holmes native library not loaded")
            return
        }
        val dir = workDirectory ?: File(application.filesDir, "holmes").absolutePath
        File(dir).mkdirs()
        workDirectory = dir
        handle = HolmesJni.initHolmes(dir, workPrefix, null, 0)
        if (!started()) {
            callback?.onFailure("holmes init failed")
            return
        }
        HolmesJni.setOnSubmit(submitCallback)
        HolmesJni.setOnDebugCallback(HolmesDebugCallback())
        HolmesJni.setHolmesDebuggable(debuggable)
        HolmesJni.setHolmesServerTimeOffset(serverTimeOffset)
        HolmesJni.setHolmesLevel(handle, level.ordinal)
        applyCommonParams()
        for (data in pending) {
            when (data) {
                is LogData -> HolmesJni.holmesLog(handle, data.module, data.category, data.level.ordinal,
                    data.codeFile, data.lineNumber ?: 0, data.method, data.message)
                is TraceData -> HolmesJni.holmesTrace(handle, data.module, data.category, data.level.ordinal,
                    data.traceId, data.name, data.event.ordinal, data.eventSubtype, data.keyValues,
                    (data.keyValues?.size ?: 0).toLong())
            }
        }
        pending.clear()
        callback?.onSuccess("holmes started")
    }

    @Synchronized
    fun unInit() {
        if (started()) {
            HolmesJni.unInitHolmes(handle)
            handle = 0L
        }
    }

    @Synchronized
    fun setWorkDirectory(dir: String, prefix: String) {
        workDirectory = dir
        workPrefix = prefix
    }

    fun getWorkDirectory(): String = workDirectory ?: ""

    @Synchronized
    fun setLevel(level: HolmesLevel) {
        this.level = level
        if (started()) HolmesJni.setHolmesLevel(handle, level.ordinal)
    }

    @Synchronized
    fun setServerTimeOffset(offsetMs: Long) {
        serverTimeOffset = offsetMs
        if (started()) HolmesJni.setHolmesServerTimeOffset(offsetMs)
    }

    fun setCommonParams(param: HolmesCommonParam?) {
        if (param == null) return
        setCommonParams(mapOf("uid" to param.uid, "deviceId" to param.deviceId, "osType" to param.osType,
            "nick" to param.nick, "isVip" to param.isVip.toString(), "appVersion" to param.appVersion,
            "timeZone" to param.timeZone, "ua" to param.ua, "clientIp" to param.clientIp, "orgId" to param.orgId,
            "appId" to param.appId, "channelId" to param.channelId, "osVersion" to param.osVersion,
            "deviceBrand" to param.deviceBrand, "deviceModel" to param.deviceModel, "accessType" to param.accessType,
            "cpuModel" to param.cpuModel, "carrier" to param.carrier, "screenPixel" to param.screenPixel)
            .filterValues { it != null }.mapValues { it.value!! })
    }

    @Synchronized
    fun setCommonParams(keyValues: Map<String, String>?) {
        if (keyValues == null) return
        commonParams.putAll(keyValues)
        applyCommonParams()
    }

    @Synchronized
    fun setCommonParams(keyValues: List<HolmesKeyValuePair>?) {
        if (keyValues == null) return
        for (pair in keyValues) {
            commonParams[pair.key] = pair.value.toString()
        }
        applyCommonParams()
    }

    @Synchronized
    fun getCommonParams(): Map<String, String> = HashMap(commonParams)

    private fun applyCommonParams() {
        if (!started()) return
        val pairs = commonParams.map { HolmesKeyValuePair(it.key, it.value) }
        HolmesJni.setHolmesInstanceCommonParams(handle, pairs, pairs.size.toLong())
    }

    fun setSubmitHandler(handler: ISubmitHandler) {
        submitCallback.submitHandler = handler
    }

    @Synchronized
    fun setDebuggable(debuggable: Boolean) {
        this.debuggable = debuggable
        if (started()) HolmesJni.setHolmesDebuggable(debuggable)
    }

    fun isDebuggable() = debuggable

    /** Without a started engine there is nothing buffered on disk, so onFlush comes at once. */
    @Synchronized
    fun flush(onFlush: OnFlush?) {
        if (started()) {
            HolmesJni.holmesFlush(handle, onFlush)
        } else {
            onFlush?.onFlush()
        }
    }

    /** Returns the subscription's id, or 0 when the engine has not started. */
    @Synchronized
    fun startSubscription(
        storageType: HolmesStorageType,
        serializeType: HolmesSerializeType,
        intervalSecond: Int,
        traceParams: HolmesTraceParams,
        onSubmitListener: OnSubmitListener? = null
    ): Long {
        if (!started()) return 0L
        return HolmesJni.holmesStartSpecialDetecting(handle, storageType.ordinal, serializeType.ordinal,
            intervalSecond, HolmesContext(traceParams, onSubmitListener))
    }

    @Synchronized
    fun finishSubscription(detectiveId: Long) {
        if (started()) HolmesJni.holmesFinishSpecialDetecting(handle, detectiveId)
    }

    @Synchronized
    fun subscribe(detectiveId: Long, module: String?, category: String?, level: HolmesLevel?) {
        if (started()) HolmesJni.holmesAddDetectingFilter(handle, module, category, levelOf(level), detectiveId)
    }

    @Synchronized
    fun unSubscribe(detectiveId: Long, module: String?, category: String?, level: HolmesLevel?) {
        if (started()) HolmesJni.holmesRemoveDetectingFilter(handle, module, category, levelOf(level), detectiveId)
    }

    @Synchronized
    fun setDetectingCommonParam(detectiveId: Long, keyValues: List<HolmesKeyValuePair>?) {
        if (started()) {
            HolmesJni.holmesSetDetectingCommonParam(handle, detectiveId, keyValues, (keyValues?.size ?: 0).toLong())
        }
    }

    @Synchronized
    fun setSubscriptionForceSubmit(detectiveId: Long) {
        if (started()) {
            HolmesJni.holmesUpdateDetectingProperties(handle, detectiveId, listOf(HolmesKeyValuePair("forceSubmit", "true")))
        }
    }

    @Synchronized
    fun setSubscriptionDropSubmit(detectiveId: Long, drop: Boolean) {
        if (started()) {
            HolmesJni.holmesUpdateDetectingProperties(handle, detectiveId, listOf(HolmesKeyValuePair("dropSubmit", drop.toString())))
        }
    }

    @Synchronized
    fun log(module: String?, category: String?, level: HolmesLevel, codeFile: String?, lineNumber: Int?,
            method: String?, message: String?) {
        if (started()) {
            HolmesJni.holmesLog(handle, module, category, level.ordinal, codeFile, lineNumber ?: 0, method, message)
        } else {
            keep(LogData(module, category, level, codeFile, lineNumber, method, message))
        }
    }

    @Synchronized
    fun trace(module: String?, category: String?, level: HolmesLevel, traceId: String?, name: String?,
              event: HolmesTraceEvents, eventSubtype: Int, keyValues: List<HolmesKeyValuePair>?) {
        if (started()) {
            HolmesJni.holmesTrace(handle, module, category, level.ordinal, traceId, name, event.ordinal,
                eventSubtype, keyValues, (keyValues?.size ?: 0).toLong())
        } else {
            keep(TraceData(module, category, level, traceId, name, event, eventSubtype, keyValues))
        }
    }

    /** A null level means Info, as in HolmesImpl. */
    private fun levelOf(level: HolmesLevel?) = (level ?: HolmesLevel.HolmesLevelInfo).ordinal

    private fun keep(data: MemoryData) {
        if (pending.size >= MAX_PENDING) {
            pending.removeAt(0)
        }
        pending.add(data)
    }

    @Synchronized
    fun write(recordType: HolmesRecordType, level: HolmesLevel, content: String?, length: Int) {
        if (started()) HolmesJni.holmesWrite(handle, recordType.ordinal, level.ordinal, content, length.toLong())
    }

    /** Returns the specialization's id, or 0 when the engine has not started. */
    @Synchronized
    fun specializeTemplate(templateIds: List<String>?, module: String?, category: String?, level: HolmesLevel?,
                           traceId: String?, name: String?, event: HolmesTraceEvents?, eventSubtype: Int,
                           keyValues: List<HolmesKeyValuePair>?): Long {
        if (!started()) return 0L
        return HolmesJni.holmesAddTemplateSpecialization(templateIds ?: emptyList(), handle, module, category,
            levelOf(level), traceId, name,
            (event ?: HolmesTraceEvents.HolmesInfoEvent).ordinal, eventSubtype, keyValues,
            (keyValues?.size ?: 0).toLong())
    }

    @Synchronized
    fun removeSpecialize(specializationId: Long) {
        if (started()) HolmesJni.holmesRemoveSpecialization(specializationId)
    }

    @Synchronized
    fun removeSpecializeTemplate(templateIds: List<String>?, specializationId: Long) {
        if (started()) HolmesJni.holmesRemoveTemplatesFromSpecialization(templateIds ?: emptyList(), specializationId)
    }

    @Synchronized
    fun appendSpecializeTemplate(templateIds: List<String>?, specializationId: Long) {
        if (started()) HolmesJni.holmesAppendTemplatesToSpecialization(templateIds ?: emptyList(), specializationId)
    }

    @Synchronized
    fun templateTrace(uri: String?, keyValues: List<HolmesKeyValuePair>?) {
        if (started()) HolmesJni.holmesTemplateTrace(uri, keyValues)
    }

    companion object {
        private const val MAX_PENDING = 1000

        private val instance = HolmesService()

        @JvmStatic
        fun getInstance(): HolmesService = instance
    }
}
