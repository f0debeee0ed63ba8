/*
 * Kotlin entry points into the native Holmes libraries. The libraries load once, when the object
 * is first used. A load failure is logged and recorded instead of thrown, so callers can check
 * isLoadLibrarySuccess before calling an external function, which throws UnsatisfiedLinkError when
 * its library is missing. Most calls take the handle returned by initHolmes, which unInitHolmes
 * ends. Special detecting returns a detective id, which the receipt, update, common-param and
 * finish calls use.
 */
package com.alibaba.dingtalk.holmes.jni

import com.alibaba.dingtalk.holmes.HolmesDebugCallback
import com.alibaba.dingtalk.holmes.Logger
import com.alibaba.dingtalk.holmes.OnSubmitCallback
import com.alibaba.dingtalk.holmesinterface.HolmesContext
import com.alibaba.dingtalk.holmesinterface.HolmesKeyValuePair
import com.alibaba.dingtalk.holmesinterface.OnFlush

object HolmesJni {
    private var mLoadLibrarySuccess = false

    // Loads the native libraries and records whether all of them could be loaded.
    init {
        // The libraries load in this order; if one throws, the later ones are not tried and the
        // flag stays false even though earlier ones loaded.
        mLoadLibrarySuccess = try {
            System.loadLibrary("c++_shared")
            System.loadLibrary("HolmesJni")
            System.loadLibrary("holmes")
            true
        } catch (e: Throwable) {
            Logger.logThrowable("loadLibrary error:${e.message}", e)
            false
        }
    }

    fun isLoadLibrarySuccess() : Boolean {
        return mLoadLibrarySuccess
    }

    /**
     * The Long returned is the handle that the other handle-taking calls expect.
     */
    external fun initHolmes(
        logDir: String?,
        logPrefix: String?,
        keyValues: HolmesKeyValuePair?,
        keyValuesSize: Long
    ): Long

    external fun setHolmesServerTimeOffset(offsetMs: Long)

    external fun setOnDebugCallback(mOnDebugCallback: HolmesDebugCallback?)

    external fun setHolmesDebuggable(debuggable: Boolean)

    /**
     * holmesRemoveDetectingFilter takes the same arguments, so removing a filter means passing the
     * values it was added with.
     */
    external fun holmesAddDetectingFilter(
        handle: Long,
        module: String?,
        category: String?,
        level: Int,
        detectiveId: Long
    )

    external fun holmesRemoveDetectingFilter(
        handle: Long,
        module: String?,
        category: String?,
        level: Int,
        detectiveId: Long
    )

    external fun unInitHolmes(handle: Long)

    /**
     * Returns a specialization id, which holmesAppendTemplatesToSpecialization,
     * holmesRemoveTemplatesFromSpecialization and holmesRemoveSpecialization take.
     */
    external fun holmesAddTemplateSpecialization(
        templateIds: List<String>,
        handle: Long,
        module: String?,
        category: String?,
        level: Int,
        traceId: String?,
        name: String?,
        event: Int,
        eventSubtype: Int,
        keyValues: List<HolmesKeyValuePair?>?,
        keyValuesSize: Long
    ): Long

    external fun holmesAppendTemplatesToSpecialization(
        templateIds: List<String>,
        specializationId: Long
    )

    external fun holmesRemoveTemplatesFromSpecialization(
        templateIds: List<String>,
        specializationId: Long
    )
    external fun holmesRemoveSpecialization(specializationId: Long)

    external fun holmesTrace(
        handle: Long,
        module: String?,
        category: String?,
        level: Int,
        traceId: String?,
        name: String?,
        event: Int,
        event_subtype: Int,
        keyValues: List<HolmesKeyValuePair?>?,
        keyValuesSize: Long
    )

    /**
     * The content length is passed separately as byteLength rather than being taken from the
     * string.
     */
    external fun holmesWrite(
        handle: Long,
        recordType: Int,
        level: Int,
        content: String?,
        byteLength: Long
    )

    external fun holmesReceiveClue(
        handle: Long,
        eventName: String?,
        keyValues: List<HolmesKeyValuePair?>?
    )

    external fun holmesTemplateTrace(
        uri: String?, keyValues: List<HolmesKeyValuePair?>?
    )

    external fun holmesLog(
        handle: Long, module: String?, category: String?, level: Int,
        codeFile: String?, lineNumber: Int, method: String?, message: String?
    )

    external fun holmesFlushDirectory(
        holmesDir: String?
    )

    external fun holmesFlush(handle: Long, onFlush: OnFlush?)

    external fun getHolmesVersion(): Long
    external fun setHolmesLevel(handle: Long, level: Int)
    external fun setHolmesInstanceCommonParams(handle: Long, keyValues : List<HolmesKeyValuePair?>?, keyValuesSize: Long)

    /**
     * Registers the object that native code calls with submissions; SubmitCallbackImpl answers
     * each call with holmesReceiptDetectingSubmit.
     */
    external fun setOnSubmit(onSubmit : OnSubmitCallback?)
    /**
     * Returns the detective id that later detecting calls and submit receipts refer to.
     */
    external fun holmesStartSpecialDetecting(handle: Long, storageType: Int, serializeType : Int, intervalSecond: Int, holmesContext: HolmesContext?): Long
    /**
     * The receipt id and success flag come from SubmitCallbackImpl, after its handler's Callback
     * completes.
     */
    external fun holmesReceiptDetectingSubmit(handle: Long, detectiveId: Long, receiptId: Int, sucess: Boolean)
    external fun holmesUpdateDetectingProperties(handle: Long, detectiveId: Long, keyValues : List<HolmesKeyValuePair?>?)
    external fun holmesSetDetectingCommonParam(handle: Long, detectiveId: Long, keyValues : List<HolmesKeyValuePair?>?, keyValuesSize: Long)
    external fun holmesFinishSpecialDetecting(handle: Long, detectiveId : Long)
}
