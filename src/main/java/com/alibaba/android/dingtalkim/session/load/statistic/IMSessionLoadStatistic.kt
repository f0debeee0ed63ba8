/*
 * Records one session-list load as a full-flow statistics record. After register,
 * SessionLoadEventPoster feeds onEvent, which opens the record on ON_CREATE and then starts and
 * ends four numbered sub-flows: create, category, session and complete. A main-looper timeout
 * message races the completion and error events. The first of commitSuccess, commitFailure or
 * onTimeout to run commits the record, cancels the timeout and clears the shared model, so
 * sub-flow calls from later events do nothing until the next ON_CREATE.
 */
package com.alibaba.android.dingtalkim.session.load.statistic

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.session.load.notify.Event
import com.alibaba.android.dingtalkim.session.load.notify.SessionLoadEventPoster
import com.alibaba.android.dingtalkim.session.load.notify.SessionLoadListener
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel

/**
 * 会话列表加载过程统计
 */
internal object IMSessionLoadStatistic : SessionLoadListener {

    private const val TRACE_TAG = "SessionLoad"
    private const val LOG_TAG = "SessionLoad"
    private const val MODEL_VERSION = "1.0"
    private const val STEP_CREATE = "1"
    private const val STEP_CATEGORY = "2"
    private const val STEP_SESSION = "3"
    private const val STEP_COMPLETE = "4"

    private const val MSG_TIMEOUT = 0
    private const val TIMEOUT_MILLIS = 10000L  // 10 seconds
    private const val ERROR_CODE_TIMEOUT = "408"

    /**
     * Timeout messages are handled on the main thread, and only MSG_TIMEOUT is acted on.
     */
    private val timeoutHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MSG_TIMEOUT -> this@IMSessionLoadStatistic.onTimeout()
            }
        }
    }

    /**
     * This is null between loads. ON_CREATE creates it, and every commit clears it.
     */
    private var statisticsModel: FullFlowUnifyStatisticsModel? = null
    /**
     * This stays true until the first commit, whether success or failure, and is reported as
     * dimenRes1 on success.
     */
    private var isFirstLoad = true

    /**
     * 注册监听
     */
    fun register() {
        SessionLoadEventPoster.addListener(this)
    }

    /**
     * 接收列表加载事件
     */
    override fun onEvent(event: Event, map: Map<String, String>?) {
        log("onEvent, event=$event, map=$map")
        when (event) {
            // 收到会话页面创建
            Event.ON_CREATE -> {
                // Removing the pending message before sending a new one means a repeated ON_CREATE
                // restarts the 10 second window instead of queuing a second timeout. The earlier
                // model is then replaced without being committed.
                timeoutHandler.removeMessages(MSG_TIMEOUT)
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MILLIS)
                statisticsModel = FullFlowUnifyStatisticsModel()
                statisticsModel?.startStatistics(TRACE_TAG, MODEL_VERSION)
                statisticsModel?.startSubFlow(STEP_CREATE)
            }

            // 将要加载分组列表
            Event.ON_LOAD_CATEGORY_START -> {
                // Starting the category load is what marks the create step as finished with "Y".
                statisticsModel?.endSubFlow(STEP_CREATE, "Y")
                statisticsModel?.startSubFlow(STEP_CATEGORY)
            }

            // 加载分组列表成功
            Event.ON_LOAD_CATEGORY_SUCCESS -> {
                statisticsModel?.endSubFlow(STEP_CATEGORY, "Y")
            }

            // 加载分组列表失败
            Event.ON_LOAD_CATEGORY_ERROR -> {
                // The failing step id goes into the failed model, so the record shows where the
                // load stopped.
                commitFailure(STEP_CATEGORY, map)
            }

            // 将要加载会话列表
            Event.ON_LOAD_SESSION_START -> {
                // The category step is not closed here; only its own success event ends it.
                statisticsModel?.startSubFlow(STEP_SESSION)
            }

            // 加载会话列表成功
            Event.ON_LOAD_SESSION_SUCCESS -> {
                statisticsModel?.endSubFlow(STEP_SESSION, "Y")
                // The complete step measures the time from the session list succeeding until
                // ON_LOAD_COMPLETED.
                statisticsModel?.startSubFlow(STEP_COMPLETE)
            }

            // 加载会话列表失败
            Event.ON_LOAD_SESSION_ERROR -> {
                commitFailure(STEP_SESSION, map)
            }

            // 加载过程完成
            Event.ON_LOAD_COMPLETED -> {
                statisticsModel?.endSubFlow(STEP_COMPLETE, "Y")
                commitSuccess(map)
            }
            else -> {}
        }
    }

    /**
     * Map values are parsed leniently. For example, category_size "5" sets measureRes1 to 5.0,
     * while a non-numeric value leaves it unset. When map is null, no dimensions are set at all,
     * including the first-load flag.
     */
    private fun commitSuccess(map: Map<String, String>?) {
        log("commit map=$map")
        timeoutHandler.removeMessages(MSG_TIMEOUT)
        val model = statisticsModel?.generalSuccessModel()
        if (map != null) {
            // 首次加载
            model?.dimenRes1 = (if (isFirstLoad) 1 else 0).toString()

            // 列表加载数据是否有效
            model?.dimenRes2 = map["is_efficient"]

            // 会话分组数量
            map["category_size"]?.toDoubleOrNull()?.also { model?.measureRes1 = it }

            // 会话列表中会话数量
            map["session_size"]?.toDoubleOrNull()?.also { model?.measureRes2 = it }
        }
        DoraemonTools.getStatisticsService().getUnifyStatistics(1).commit(model)
        // After this, later loads report dimenRes1 as "0".
        isFirstLoad = false
        statisticsModel = null
    }

    /**
     * step is null when the call comes from the timeout.
     */
    private fun commitFailure(step: String?, map: Map<String, String>?) {
        log("failed, step=$step, map=$map")
        timeoutHandler.removeMessages(MSG_TIMEOUT)
        // 错误码
        val errorCode = map?.get("error_code")
        // 错误描述
        val errorMsg = map?.get("error_reason")
        val model = statisticsModel?.generalFailedModel(step, errorCode, errorMsg)
        DoraemonTools.getStatisticsService().getUnifyStatistics(1).commit(model)
        isFirstLoad = false
        statisticsModel = null
    }

    private fun onTimeout() {
        log("timeout")
        // The timeout result carries only error code 408 and no reason, and the step stays null
        // because the handler cannot tell which step stalled.
        val map = HashMap<String, String>()
        map["error_code"] = ERROR_CODE_TIMEOUT
        commitFailure(null, map)
    }

    /**
     * Every message is traced; it is also written to Logcat at error level only in debug mode.
     */
    private fun log(msg: String) {
        IMTraceUtils.trace(TRACE_TAG, msg)
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(LOG_TAG, msg)
        }
    }
}
