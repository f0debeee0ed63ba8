/*
 * Sets up and starts the monitoring library, but only when a stateless config flag allows it, and
 * then sends each topic-tagged string the library emits through a handler and sender pair chosen
 * by topic. init checks the flags and sets library switches. It then builds a config map of
 * device, version and process details and runs setupApm, which launches the library, installs the
 * network sender, records the setup's own cost as a procedure and fills the handler and sender
 * maps. The sender is installed before the maps are filled, so data that arrives in between finds
 * no sender and is not passed on.
 */
package com.alibaba.taurus.android.performance.core.apm

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.AppInfoHelper
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger
import com.alibaba.taurus.config.StatelessConfigService
import com.taobao.monitor.APMLauncher
import com.taobao.monitor.ProcedureGlobal
import com.taobao.monitor.ProcedureLauncher
import com.taobao.monitor.adapter.common.TBAPMConstants
import com.taobao.monitor.impl.common.DynamicConstants
import com.taobao.monitor.impl.common.Global
import com.taobao.monitor.impl.common.PageVisibleAlgorithm
import com.taobao.monitor.impl.util.TimeUtils
import com.taobao.monitor.impl.util.TopicUtils
import com.taobao.monitor.logger.Logger
import com.taobao.monitor.network.INetworkSender
import com.taobao.monitor.network.NetworkSenderProxy
import com.taobao.monitor.procedure.IProcedure
import com.taobao.monitor.procedure.ProcedureConfig
import com.taobao.monitor.procedure.ProcedureFactoryProxy

/**
 * APM初始化类，负责相关组件在其启动之前的前置工作，包括配置等。
 *
 * [init]方法需要在APM启动之前被主动调用
 *
 */
class ApmInitializer {
    companion object {
        private const val TAG = "TBAPMAdapterLaunchers"
    }

    /**
     * Taken when the instance is built, so the self-startup report measures from construction, not
     * from the init call.
     */
    private val startTimeMillis = TimeUtils.currentTimeMillis()
    /**
     * Thread CPU time counts only the calling thread, so the start and end values are comparable
     * only if construction and init run on the same thread.
     */
    private val startCpuTimeMillis = SystemClock.currentThreadTimeMillis()
    /**
     * Both maps are keyed by the full topic from TopicUtils.getFullTopic and are looked up
     * separately, so a handler and its sender must be stored under the same key.
     */
    private val dataHandlers = HashMap<String, ApmDataHandler>(2)
    private val dataSenders = HashMap<String, ApmDataSender>(2)

    fun init(application: Application) {
        PerformanceLogger.logDebug(TAG, "enableInitApm:" + isApmEnabled())
        // This block sets TBAPMConstants.c to true when it finishes, so once it has completed,
        // later calls skip straight to the timing log; it is also skipped whenever isApmEnabled is
        // false.
        if (!TBAPMConstants.c && isApmEnabled()) {
            PerformanceLogger.logDebug(TAG, "init start")
            DynamicConstants.needShadowAlgorithm = true
            TBAPMConstants.h = false
            TBAPMConstants.g = false
            TBAPMConstants.f = false
            TBAPMConstants.j = false
            TBAPMConstants.i = false
            TBAPMConstants.k = PageVisibleAlgorithm.SHADOW
            Logger.a(true)
            // The same map is passed to both ProcedureLauncher.a and APMLauncher.init in
            // launchApm.
            val map = HashMap<String, Any>()
            val deviceInfo = DeviceInfo.getInstance()
            val deviceId = deviceInfo.utdid
            map["deviceId"] = deviceId
            map["onlineAppKey"] = "ONLINE_APP_KEY_PLACEHOLDER"
            map["appVersion"] = AppInfoHelper.getAppVersion(application)
            val processName = DinggovAppContext.getCurrentProcessName()
            map["process"] = processName
            map["needApmSpeed"] = false
            map["needDatahub"] = false

            TBAPMConstants.b = true

            setupApm(application, map)

            TBAPMConstants.c = true
            PerformanceLogger.logDebug(TAG, "init end")
        }
        // Logged on every call, including when setup was skipped, as wall time since the instance
        // was built.
        PerformanceLogger.logDebug(TAG, "apmStartTime:" + (TimeUtils.currentTimeMillis() - this.startTimeMillis))
    }

    /**
     * Order matters here: the global handler is set before launch, and the topic maps are filled
     * last.
     */
    private fun setupApm(app: Application, config: HashMap<String, Any>) {
        Global.instance().setHandler(ProcedureGlobal.a().c())
        launchApm(app, config)
        registerNetworkSender(app)
        reportSelfStartup()
        registerDataChannels()
    }

    private fun registerNetworkSender(app: Application) {
        // 主动注册数据网络发送接管器
        NetworkSenderProxy.a().a(object : INetworkSender {
            // For each emitted topic and data string, the handler runs only if a sender exists for
            // that topic. If no handler is registered, the sender gets null, which both shown
            // senders ignore.
            override fun a(topic: String, data: String) {
                val isDebug = DinggovAppContext.isDebug()
                if (isDebug) {
                    Log.d(TAG, "$topic, $data")
                }
                val sender = dataSenders[topic]
                if (sender != null) {
                    val result = dataHandlers[topic]?.handle(data)
                    sender.send(result)
                }
            }
        })
    }

    private fun registerDataChannels() {
        // 页面加载相关
        dataHandlers[TopicUtils.getFullTopic("/pageLoad")] = PageLoadDataHandler()
        // 启动数据处理器
        dataHandlers[TopicUtils.getFullTopic("/startup")] = StartupDataHandler()

        dataSenders[TopicUtils.getFullTopic("/pageLoad")] = PageLoadDataSender()
        dataSenders[TopicUtils.getFullTopic("/startup")] = StartupDataSender()
    }

    /**
     * The "/APMSelf" procedure is built with the startup procedure passed to its config builder.
     * It is then filled with thread details and the wall and thread-CPU times from construction to
     * now.
     */
    private fun reportSelfStartup() {
        val defaultConfig = ProcedureConfig.Builder()
            .b(false)
            .a(true)
            .c(false)
            .a(null)
            .a()
        val startupProcedure = ProcedureFactoryProxy.a.a(TopicUtils.getFullTopic("/startup"), defaultConfig)
        startupProcedure.c()
        ProcedureGlobal.PROCEDURE_MANAGER.c(startupProcedure)
        val newConfig = ProcedureConfig.Builder().b(false).a(false).c(false).a(startupProcedure).a()
        val self: IProcedure =
            ProcedureFactoryProxy.a.a("/APMSelf", newConfig)
        self.c()
        // True when the main looper's thread is the thread running setup.
        self.a("isMainThread", Looper.getMainLooper().thread == Thread.currentThread())
        self.a("threadName", Thread.currentThread().name)
        self.a("taskStart", startTimeMillis)
        self.a("cpuStartTime", startCpuTimeMillis)
        self.a("taskEnd", TimeUtils.currentTimeMillis())
        self.a("cpuEndTime", SystemClock.currentThreadTimeMillis())
        self.e()
    }

    private fun launchApm(application: Application, config: HashMap<String, Any>) {
        ProcedureLauncher.a(application, config)
        APMLauncher.init(application, config)
    }

    /**
     * Falls back to the debug flag when the config service is absent, and also uses it as the
     * default when the key is unset. As a result, non-debug builds stay off unless "enable_apm" is
     * configured.
     */
    private fun isApmEnabled(): Boolean {
        val configService = BundlePlatform.getService(StatelessConfigService::class.java)
        return configService?.getStatelessBoolean("enable_apm", DinggovAppContext.isDebug())
            ?: DinggovAppContext.isDebug()
    }
}
