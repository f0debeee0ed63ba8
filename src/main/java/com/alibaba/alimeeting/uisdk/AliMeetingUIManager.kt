/*
 * Holds process-wide meeting UI state in one singleton object: the data source, UI controller, UI
 * logger, application context and a logger printer exposed through getLoggerPrinter. Callers
 * install these through the static setters before calling join. join checks that meeting details
 * can be obtained, records the application context, marks a meeting as joining and passes the
 * config to AvMeetingTools.start. The default printer forwards log output to the UI logger with
 * level filtering, and after a successful meeting-info step it feeds the meeting domain to network
 * diagnosis.
 */
package com.alibaba.alimeeting.uisdk

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.alimeeting.uisdk.util.BitmapUtil
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.network.injectNetworkDiagnosisBizData
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.openLogLevel
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.logger.AMSDKLoggerLevel
import com.obravex.meeting.api.logger.AMSDKLoggerPrinter
import com.obravex.meeting.api.render.AMSDKEglBase
import io.reactivex.Single

/**
 *
 * 会议初始化管理
 *
 */
object AliMeetingUIManager {

    /**
     * Returned unchanged by getVersion; nothing else in this object reads it.
     */
    private val version = "1.2.2.7"

    /**
     * 设置log等级，仅仅会议模块DEBUG，WARN，ERROR等日志打印，不包括UI业务层DEBUG，WARN等日志。
     * 业务层需要展示日志，请通过实现：
     *  1. 🔥🔥🔥 实现[AliMeetingUiLogger] 接口，并通过 [AliMeetingUIManager.setUiLogger]传入，用以展示UI日志
     *  2. 🔥🔥🔥 实现[AMSDKLoggerPrinter]接口，传入 [AliMeetingUIManager.setLoggerPrinter]，可以控制会议模块DEBUG，WARN，ERROR等日志
     */

    // 日志等级
    private var logLevel = AMSDKLoggerLevel.INFO.ordinal

    /**
     * Runs after logLevel's initializer because of declaration order, so openLogLevel replaces the
     * INFO ordinal as the threshold that checkLoggable compares against.
     */
    init {
        // 以开关配置中的日志等级覆盖初始值
        logLevel = openLogLevel
    }

    fun getVersion(): String {
        return version
    }

    // 数据源，提供用户信息、会议详情
    private var dataSource: AliMeetingDataSource? = null

    /**
     * With a data source installed, join accepts a config whose meetingDetailConfig is null;
     * clearing it to null makes such joins throw.
     */
    @JvmStatic
    fun setDataSource(dataSource: AliMeetingDataSource?) {
        this.dataSource = dataSource
    }

    @JvmStatic
    fun getDataSource(): AliMeetingDataSource? {
        return dataSource
    }

    // UI控制器，可根据需要动态控制UI
    internal var uiController: AliMeetingUiController? = null

    @JvmStatic
    fun setUiController(uiController: AliMeetingUiController?) {
        this.uiController = uiController
    }

    @JvmStatic
    fun getUiController(): AliMeetingUiController? {
        return uiController
    }

    // 设置日志Log
    internal var uiLogger: AliMeetingUiLogger? = null

    /**
     * Every method of the default loggerPrinter forwards through ?., so while this is null its
     * output is silently dropped.
     */
    @JvmStatic
    fun setUiLogger(uiLogger: AliMeetingUiLogger?) {
        this.uiLogger = uiLogger
    }

    @JvmStatic
    fun getUiLogger(): AliMeetingUiLogger? {
        return uiLogger
    }

    /**
     * join overwrites this value with the application context of the Context it receives.
     */
    @JvmStatic
    fun setAppContext(appContext: Context?) {
        this.appContext = appContext
    }

    @JvmStatic
    fun getAppContext(): Context? {
        return this.appContext
    }

    // 日志处理类
    private var loggerPrinter: AMSDKLoggerPrinter = object : AMSDKLoggerPrinter {
        // Builds the tag from the module name; for example, module "net" with event "start" is
        // logged as debug("module-net", "start").
        override fun event(
            module: String,
            event: String,
            agent: String,
            params: Map<String, String>
        ) {
            getUiLogger()?.debug("module-$module", event)
        }

        // A level passes when its ordinal is not below logLevel; with logLevel at 2, ordinal 1 is
        // rejected and ordinals 2 and 3 pass.
        override fun checkLoggable(level: AMSDKLoggerLevel): Boolean {

            // Debug builds bypass the threshold and log every level.
            if (DinggovAppContext.isDebug()) {
                return true
            }
            //只输出不低于当前日志等级的日志
            return level.ordinal >= logLevel
        }

        override fun printDebug(
            tag: String,
            msg: String
        ) {
            getUiLogger()?.debug(tag, msg)
        }

        override fun printError(
            tag: String,
            msg: String,
            throwable: Throwable?
        ) {
            getUiLogger()?.error(tag, msg, throwable)
        }

        override fun printInfo(
            tag: String,
            msg: String
        ) {
            getUiLogger()?.info(tag, msg)
        }

        override fun printWarn(
            tag: String,
            msg: String
        ) {
            getUiLogger()?.warn(tag, msg)
        }

        // Every key event is logged first, and only the progress value matched below triggers
        // extra work.
        override fun onMeetingKeyEvent(
            progress: String,
            isStart: Boolean,
            time: Long,
            result: Boolean,
            extra: Map<String, String>
        ) {
            getUiLogger()?.debug("onMeetingKeyEvent",
                "progress:$progress, isStart:$isStart, time:$time, result:$result, extra:$extra")

            when (progress) {
                "meeting.getmeetingInfo" -> {
                    // Acts only at the end of the step (isStart false) and only when that step
                    // succeeded.
                    if (!isStart && result && extra != null) {
                        val host1 = extra["meetingDomain"]
                        // TextUtils.isEmpty is also true for null, so a missing "meetingDomain"
                        // key gets logged as an error and nothing is injected.
                        if (TextUtils.isEmpty(host1)) {
                            MeetingLogger.logError("onMeetingKeyEvent", "meetingDomain server is empty")
                            return
                        }
                        // The domain goes into network diagnosis as a one-element list.
                        val hosts = ArrayList<String>()
                        hosts.add(host1!!)
                        injectNetworkDiagnosisBizData(hosts)
                    }
                }
            }
        }

    }

    /**
     * Replacing the default also removes its forwarding to the UI logger and the meeting-domain
     * injection in onMeetingKeyEvent.
     */
    @JvmStatic
    fun setLoggerPrinter(loggerPrinter: AMSDKLoggerPrinter) {
        this.loggerPrinter = loggerPrinter
    }

    @JvmStatic
    fun getLoggerPrinter(): AMSDKLoggerPrinter {
        return this.loggerPrinter
    }

    /**
     * 加入会议
     *
     * @param activity
     * @param config
     */
    @JvmStatic
    fun join(
        activity: Context?,
        config: AliMeetingJoinConfig
    ) {
        // At least one source of meeting details is required: the config's meetingDetailConfig or
        // an installed data source.
        if (config.meetingDetailConfig == null && dataSource == null) {
            throw AliMeetingException("加入会议失败，未设置会议详情，有两种方法提供会议详情，\n" +
                    "1. 通过 AliMeetingJoinConfig.Builder#meetingDetailConfig 提供，适用场景：入会之前已经获取到会议详情信息\n" +
                    "2. 通过实现  AliMeetingUIManager.AliMeetingDataSource#getDetailInfo 接口，进入UI界面后获取，适用场景： 入会之前未获取到相关信息\n")
        }

        // A null activity leaves appContext null, and it is assigned before start runs so that
        // getAppContext returns it during start.
        this.appContext = activity?.applicationContext

        // Re-evaluated on every join, so UI SDK logging follows AMUISDKLogger.isDebuggable.
        AMUISDKLogger.enabled = AMUISDKLogger.isDebuggable()
        // 加入会议
        MeetingSessionManager.setJoiningMeeting(true)
        // Receives the original Context, not the application context stored above.
        AvMeetingTools.start(config, activity)
    }

    /**
     * Written by setAppContext and by join, whichever runs last.
     */
    internal var appContext: Context? = null


    /**
     * Both methods return RxJava Single values, so results arrive asynchronously.
     */
    interface AliMeetingDataSource {
        /**
         * 获取用户信息
         */
        fun getUserInfoList(uids: List<String>): Single<Map<String, AliMeetingUserInfo>>

        /**
         * @param userId 用户id
         * @param meetingCode 会议号
         */
        fun getDetailInfo(
            userId: String,
            meetingCode: String
        ): Single<AliMeetingDetailConfig>
    }

    /**
     * Target of the default loggerPrinter's forwarding; error lets callers leave out the
     * throwable.
     */
    interface AliMeetingUiLogger {
        fun verbose(tag: String, msg: String?)
        fun debug(tag: String, msg: String?)
        fun info(tag: String, msg: String?)
        fun warn(tag: String, message: String?)
        fun error(tag: String, msg: String?, throwable: Throwable? = null)
    }

    /**
     * UI控制器
     */
    interface AliMeetingUiController {
        /**
         * 邀请同事
         *
         * @param view
         * @param frag
         * @param data
         * @param callback 邀请回调
         */
        fun onInviteAction(
            view: View,
            frag: FragmentActivity,
            data: AliMeetingBrief?,
            callback: (() -> Unit)? = null
        )

        /**
         * 展示参会人
         *
         * @param participant
         */
        fun removeParticipant(participant: Participant)

        /**
         * 关闭UI界面
         */
        fun hideUi()

        /**
         * 刷新界面
         */
        fun refresh()

        /**
         * 显示消息
         */
        fun showMessage(
          msg: String?
        )

        /**
         * The callback is nullable, so implementations must handle it being absent.
         */
        fun createMeeting(callback: BaseServiceCallBack<CreateMeetingResp?>?)

        /**
         * 关闭页面
         */
        fun close()

        /**
         * 渲染连麦人员视图
         */
        fun renderParticipant(st: AMSDKMeetingManager, targetParticipant: Participant, sharedContext: AMSDKEglBase, holderId: String)

        /**
         * 加载图片相关，可由外部UI层控制
         */
        fun loadImage(
            targetView: ImageView,
            avatar: String?,
            uid: String?,
            corpId: String?
        ): Boolean {
            // 默认加载头像
            BitmapUtil.loadImage(avatar, targetView, targetView.context)
            // The default implementation delegates to BitmapUtil and reports true; override it to
            // take over image loading.
            return true
        }
    }
}
