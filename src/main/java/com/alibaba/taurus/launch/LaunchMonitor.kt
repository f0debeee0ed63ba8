/*
 * Measures app startup once per process and reports it. Startup code records timestamps through
 * the setters. reportLaunchTime then works out when the process started, converts the recorded
 * values to offsets from that moment, and hands the upload to a task from AndTools.newTask.
 * commitStatistics merges the total with the phase costs in LaunchTasK, logs them through
 * TraceUtils, flags slow phases, and may save a JSON trace. The setters must be called before
 * reportLaunchTime, because the conversion happens only on its first call.
 */
package com.alibaba.taurus.launch

import android.os.Build
import android.os.Process
import android.os.SystemClock
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FileUtil
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.config.StatelessConfigService
import com.alibaba.taurus.launch.monitor.TraceModel
import java.io.File

/**
 * 启动监控
 *
 * 开始节点 (T0): 进程创建时间
 */
object LaunchMonitor {
    private const val TAG = "LaunchMonitor"
    /**
     * Outside debug builds, totals at or above this many milliseconds are only logged, not
     * reported.
     */
    private const val COST_LIMIT_MS = 10 * 1000
    /**
     * Set on the first reportLaunchTime call and never reset, so later calls return at once.
     */
    private var monitorStarted = false
    private var appProcessCreateTime: Long = 0 // application created time
    private var applicationAttachTime: Long = 0 // application attachBaseContext
    private var homeOnCreateCost: Long = 0
    private var homeOnResumeTime: Long = 0

    /**
     * 上报启动时间
     */
    fun reportLaunchTime() {
        if (monitorStarted) {
            return
        }
        monitorStarted = true
        // 进程创建时间
        val launchCost: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0及以上
            launchCost = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
            LaunchLogger.logError(
                TAG,
                "launchStartTime(Process.getStartUptimeMillis()): " + Process.getStartUptimeMillis() + "， cost: " + launchCost
            )
        } else {
            // Older releases lack that API, so the comm entry's modification time is taken as the
            // start and compared with wall-clock time, the clock lastModified uses.
            val file = File("/proc/" + Process.myPid() + "/comm")
            val launchStartTime = file.lastModified()
            launchCost = System.currentTimeMillis() - launchStartTime
            LaunchLogger.logError(
                TAG,
                "launchStartTime(file.lastModified()): " + file.lastModified() + "， cost: " + launchCost
            )
        }
        // With the numbers above, launchBase is 3800, and a recorded create time of 3900 becomes
        // 100.
        val launchBase = SystemClock.uptimeMillis() - launchCost // 进程启动时刻
        // 更新其他节点数据为相对时刻
        appProcessCreateTime -= launchBase
        homeOnCreateCost -= launchBase
        homeOnResumeTime -= launchBase
        // Also catches a create time that was never set: 0 minus launchBase is negative, so
        // nothing is reported, then or later.
        if (appProcessCreateTime < 0) {
            // 这里要避免出现算不准的情况
            return
        }
        // 上报
        val finalLaunchCost = launchCost
        val finalLaunchBase = launchBase
        AndTools.newTask("commitStatistics-launchStartTime")
            .start { commitStatistics(finalLaunchCost, finalLaunchBase) }
    }

    private fun commitStatistics(totalCost: Long, launchBase: Long) {
        // Lazy, so the trace is built only when it is logged or saved; building it shifts shared
        // timestamps, which is safe here because this runs once.
        val launchTrace by lazy { buildLaunchTrace(launchBase) }
        if (totalCost >= COST_LIMIT_MS && !DinggovAppContext.isDebug()) {
            LaunchLogger.logInfo(TAG, "commitStatistics totalCost exceed limit: $totalCost")
            LaunchLogger.logInfo(TAG, "launch trace: " + launchTrace)
        } else {
            val statistics = HashMap<String, String>()
            statistics["time"] = totalCost.toString()
            val trackPhases = LinkedHashMap<String, String>()
            // Copied so that filtering leaves LaunchTasK.costs untouched.
            val realPhases = HashMap(LaunchTasK.costs)
            for ((key, value) in realPhases) { // 只保留需要上报的阶段
                if (isReportedPhase(key)) {
                    trackPhases[key] = value
                }
            }
            for ((key, value) in trackPhases) {
                statistics[key] = value
            }
            val realPhases2 = LaunchTasK.costs
            val failEvents = HashMap<String, String>()
            for ((key, value) in realPhases2) { // 耗时超过 2000ms 的阶段
                // Checks every phase, not just reported ones; a cost of 2500 goes into failEvents,
                // but 2000 does not.
                if (StringUtil.parseLong(value) > 2000) {
                    failEvents[key] = value
                }
            }
            // 多记录点阶段
            statistics["appProcessCreateTime"] = appProcessCreateTime.toString()
            statistics["applicationAttach"] = applicationAttachTime.toString()
            statistics["homeOnCreateCost"] = homeOnCreateCost.toString()
            statistics["homeOnResumeTime"] = homeOnResumeTime.toString()
            statistics["monitorType"] = "performance"
            LaunchLogger.logInfo(TAG, "commitStatistics: $statistics")
            TraceUtils.logInfoWithArgs("app", "launch_time_phases", statistics)
            TraceUtils.logInfoWithArgs("app", "launch_time", statistics)
            if (failEvents.size > 0) {
                // The same map is sent a third time, with its type changed, after the two
                // performance events.
                statistics["monitorType"] = "failEvent"
                TraceUtils.logInfoWithArgs("app", "launch", statistics)
                //测试环境，通过toast提示超时情况
                if (DinggovAppContext.isDebug()) {
                    ToastUtil.showToast(DinggovAppContext.getApplication(),failEvents.toString())
                }
            }
        }
        // 调试版本或后台配置开启时记录 trace 文件
        if (isRecordTracingEnabled()) {
            FileUtil.saveToFile(
                DinggovAppContext.getApplication(),
                launchTrace,
                "launch_tracing.json",
                true
            )
        }
    }

    /**
     * 生成启动 trace 的 JSON，时间戳转为相对进程启动时刻
     */
    private fun buildLaunchTrace(base: Long): String {
        val list = ArrayList<TraceModel>()
        for ((_, value) in LaunchTasK.traceModels) {
            // Changes each TraceModel in place, so the stored timestamps become offsets from base.
            value.ts -= base
            list.add(value)
        }
        list.sort()
        return JSON.toJSONString(list)
    }


    ////////////////////////////// 启动时刻统计  ////////////////////////////////
    fun setAppProcessCreateTime(appProcessCreateTime: Long) {
        this.appProcessCreateTime = appProcessCreateTime
    }

    fun setApplicationAttachTime(applicationAttach: Long) {
        applicationAttachTime = applicationAttach
    }

    fun setHomeOnCreateCost(homeOnCreateCost: Long) {
        // Keeps only the first nonzero value, while the two setters above overwrite on every call.
        if (this.homeOnCreateCost == 0L) {
            this.homeOnCreateCost = homeOnCreateCost
        }
    }

    fun setHomeOnResumeTime(homeOnResumeTime: Long) {
        if (this.homeOnResumeTime == 0L) {
            this.homeOnResumeTime = homeOnResumeTime
        }
    }

    private fun isRecordTracingEnabled(): Boolean {
        val statelessConfigService =
            BundlePlatform.getService(StatelessConfigService::class.java)
        // The remote flag defaults to the debug state, and a missing service also falls back to
        // it.
        return statelessConfigService?.getStatelessBoolean(
            "enable_record_tracing",
            DinggovAppContext.isDebug()
        ) ?: DinggovAppContext.isDebug()
    }

    /**
     * 是否为需要上报的阶段，用于性能监控数据过滤
     */
    private fun isReportedPhase(phase: String): Boolean {
        // Matches exact names, except names containing ImPhase or SecurityPhase; e.g. ImPhaseLogin
        // passes but Imx does not.
        return phase == "Im" || phase.contains("ImPhase") || phase.contains("SecurityPhase") || phase == "Emas" || phase == "Framework" || phase == "Lock"
                || phase == "Security" || phase == "Network" || phase == "LightApp" || phase == "MPaaS" || phase == "Web"
    }
}
