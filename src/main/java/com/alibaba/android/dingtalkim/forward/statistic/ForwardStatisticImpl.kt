/*
 * Reports a single forward flow at a time to FullFlowStatisticsManager under the business type
 * "im_forward". begin starts a flow keyed by the caller's id and keeps that id. Each later call
 * looks the flow up again by the business type and that id, then starts a named step or records an
 * end or an error. Because only one id is held, begin must run before the other calls. A second
 * begin redirects every later call to the new flow. finish and cancel clear the id; fail keeps it.
 */
package com.alibaba.android.dingtalkim.forward.statistic

import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel

object ForwardStatisticImpl: ForwardStatistic {

    private const val TAG = "ForwardStatistic"

    private const val BIZ_TYPE = "im_forward"

    private const val VERSION = "1.0"

    private const val ERROR_CODE_CANCEL = "1002"

    private const val ERROR_MSG_CANCEL = "user cancel"

    /**
     * Public so that callers can pass this code and message to fail when the chosen conversation
     * is invalid.
     */
    const val ERROR_CODE_CONV_INVALID = "1001"

    const val ERROR_MSG_CONV_INVALID = "target conv invalid"

    private const val STEP_PREPARE = "forward_prepare"

    /**
     * The values "1" to "4" are used directly as step names. They do not clash with
     * ForwardHandleType's "5" and "6", so every step name stays distinct.
     */
    enum class SelectConvType(var value: String) {
        STEP_FORWARD_SELECT_CONV_RECENT("1"),
        STEP_FORWARD_SELECT_CONV_SEARCH("2"),
        STEP_FORWARD_SELECT_CONV_GROUP("3"),
        STEP_FORWARD_SELECT_CONV_MULTI("4")
    }

    enum class ForwardHandleType(var value: String) {
        STEP_FORWARD_HANDLE_SINGLE("5"),
        STEP_FORWARD_HANDLE_MULTI("6")
    }

    /**
     * Set only in begin, where it stamps the flow's subType and version. The step methods fetch
     * the flow from the manager instead of using it.
     */
    private var statisticsModel: FullFlowUnifyStatisticsModel? = null

    /**
     * Holds the id of the flow that later calls report to.
     */
    private var currentUniqueId: String = ""

    /**
     * Runs on first access to the object, so the business type is registered before begin starts a
     * flow.
     */
    init {
        FullFlowStatisticsManager.getInstance().initStatistics(BIZ_TYPE, true)
    }

    override fun begin(uniqueId: String) {
        log("onForwardBegin, uniqueId = $uniqueId")
        val fullFlowModel = FullFlowStatisticsManager.getInstance().start(BIZ_TYPE, uniqueId)
        statisticsModel = fullFlowModel.fullFlowUnifyStatisticsModel
        currentUniqueId = uniqueId
        statisticsModel?.subType = BIZ_TYPE
        statisticsModel?.version = VERSION
        statisticsModel?.dimenRes1
    }

    override fun prepare() {
        log("onForwardPrepare uniqueId= $currentUniqueId")
        FullFlowStatisticsManager.getInstance().getStatistics(BIZ_TYPE, currentUniqueId).startStep(STEP_PREPARE)
    }

    override fun selectConv(convType: SelectConvType) {
        log("onForwardSelectConv uniqueId= $currentUniqueId, convType=${convType.value}")
        FullFlowStatisticsManager.getInstance().getStatistics(BIZ_TYPE, currentUniqueId).startStep(convType.value)
    }

    override fun handleForward(handleType: ForwardHandleType) {
        log("onForwardHandle uniqueId= $currentUniqueId, handleType=${handleType.value}")
        FullFlowStatisticsManager.getInstance().getStatistics(BIZ_TYPE, currentUniqueId).startStep(handleType.value)
    }

    override fun finish() {
        log("onForwardFinish uniqueId= $currentUniqueId")
        FullFlowStatisticsManager.getInstance().getStatistics(BIZ_TYPE, currentUniqueId).end()
        // Cleared so that later step calls no longer address the ended flow.
        currentUniqueId = ""
    }

    override fun cancel() {
        log("onCancel uniqueId= $currentUniqueId")
        // A cancel is reported as an error with the fixed code "1002", not through end().
        FullFlowStatisticsManager.getInstance().getStatistics(BIZ_TYPE, currentUniqueId).error(ERROR_CODE_CANCEL, ERROR_MSG_CANCEL)
        currentUniqueId = ""
    }

    override fun fail(errorCode: String, errorMsg: String) {
        log("onFail uniqueId= $currentUniqueId, errorCode=$errorCode, errorMsg=$errorMsg")
        // Unlike finish and cancel, this keeps currentUniqueId, so a following finish or cancel
        // still targets the same flow.
        FullFlowStatisticsManager.getInstance().getStatistics(BIZ_TYPE, currentUniqueId).error(errorCode, errorMsg)
    }

    private fun log(message: String) {
        IMTraceUtils.trace(TAG, message)
    }
}
