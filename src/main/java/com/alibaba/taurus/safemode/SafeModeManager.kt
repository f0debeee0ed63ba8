/*
 * Detects a crash loop at startup and sends the app to a recovery screen. enterPhase1 runs at
 * launch: it stamps a flag file, stores a numbered launch record "1:<time>" and, if the previous
 * launch began under 60 s earlier, scans the recent records; enterPhase2 later marks the current
 * record finished by appending ",2:<time>". Unfinished records count as crashes: a streak of 3
 * starts level 1, and after level 1 a streak of 10 starts level 2, provided enough recent crash
 * files exist and the switch is on. enterPhase1 sets the switch and active flag that enterPhase2
 * and isInSafeMode read, so it has to run first in a process.
 */
package com.alibaba.taurus.safemode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.metax.inter.interfaze.MetaxService
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.config.core.datacenter.ConfigUtils
import com.alibaba.taurus.launch.LaunchLogger
import java.io.File
import java.io.Serializable
import kotlin.system.exitProcess

object SafeModeManager {

    private const val TAG = "SafeModeManager"

    private const val LAUNCH_KEY_PREFIX = "launch_"
    private const val KEY_INDEX = "index"
    private const val KEY_ENTER_SAFE_MODE = "enter_safe_mode"
    private const val KEY_ENABLE_SAFE_MODE = "enable_safe_mode_2"

    const val KEY_SAFE_MODEL = "safe_model"
    const val KEY_SAFE_FLAG = "safe_flag"
    const val SAFE_DETAIL_PREF_NAME = "safe_detail_2"

    private const val LEVEL_PHASE1 = 1 // 第一阶段安全模式提示
    private const val LEVEL_PHASE2 = 2 // 第二阶段安全模式提示

    /**
     * Set only by enterPhase1 when a loop is found; it keeps enterPhase2 from finishing a record
     * while recovery starts.
     */
    private var isSafeModeActive = false // 是否已经处于安全模式
    /**
     * Raw stored switch string; while null or empty, readSafeModeSwitch reads preferences again.
     */
    private var cachedEnableFlag: String? = null // 开关是否启用
    /**
     * Starts as the debug flag, is replaced in enterPhase1, and is the default when no switch is
     * stored.
     */
    private var safeModeEnabled = DinggovAppContext.isDebug() // 是否开启安全模式

    // 阶段-连续闪退次数
    private val SAFE_MODE_THRESHOLDS = mapOf(
        LEVEL_PHASE1 to 3, // 第一阶段-连续闪退3次
        LEVEL_PHASE2 to 10 // 第二阶段-连续闪退10次
    )

    /**
     * Serializable so it can travel as an Intent extra to SafeModeActivity.
     */
    class SafeModeLevel(val level: Int) : Serializable


    fun enterPhase1(context: Context) {
        // 读取安全模式开关
        safeModeEnabled = readSafeModeSwitch(context)
        // Processes whose name has a colon skip tracking, after the switch has already been read
        // above.
        if (DinggovAppContext.getProcessName().contains(":")) return

        // A closed switch is only logged here; saveLaunchTime then stores nothing and isCrashLoop
        // never enters safe mode.
        if (!safeModeEnabled) {
            LaunchLogger.logError(TAG, "enterPhase1: safe_mode closed!")
        }

        // 标记文件-用来标志是否有连续闪退
        val safeFlagFile = File(context.filesDir, KEY_SAFE_FLAG)
        // The file's modification time marks when the previous launch passed this point, so its
        // age tells how long that launch lived.
        if (safeFlagFile.exists()) {
            LaunchLogger.logError(TAG, "enterPhase1: currentTime: ${System.currentTimeMillis()}, lastModifyTime: ${safeFlagFile.lastModified()}")
            // 获取启动记录序号
            val safeDetailPreferences: SharedPreferences = context.getSharedPreferences(SAFE_DETAIL_PREF_NAME, Context.MODE_PRIVATE)
            // Number of the previous launch's record; the current launch gets index + 1.
            val index = safeDetailPreferences.getInt(KEY_INDEX, 1)

            // 用于判断是否连续闪退
            val lastModifyTime = safeFlagFile.lastModified()
            // 修改文件的最后更新时间
            safeFlagFile.setLastModified(System.currentTimeMillis())
            // 60s内上次闪退
            if (System.currentTimeMillis() - lastModifyTime < 60 * 1000) {
                // 判断是否需要进入安全模式
                isSafeModeActive = isCrashLoop(context, index, safeDetailPreferences)
                // On a loop no record is saved for this launch, and enterPhase2 is blocked by
                // isSafeModeActive.
                if (isSafeModeActive) return
                // 保存再次创建App时间
                saveLaunchTime(safeDetailPreferences, index + 1, false)
            } else {
                // 保存再次创建App时间
                saveLaunchTime(safeDetailPreferences, index + 1, false)
            }
        } else {
            // 创建一个空文件
            safeFlagFile.createNewFile()

            // 保存App创建时间
            val safeDetailPreferences: SharedPreferences = context.getSharedPreferences(SAFE_DETAIL_PREF_NAME, Context.MODE_PRIVATE)
            // Index 1 clears all earlier records and is written with apply.
            saveLaunchTime(safeDetailPreferences, 1, true)
        }
    }

    /**
     * Reads the newest countToCheck records counting down from index and counts unfinished ones
     * until the first finished one. Example: index 7, no phase-2 flag, launch_7 and launch_6
     * unfinished, launch_5 "1:..,2:.." gives a streak of 2.
     */
    private fun isCrashLoop(context: Context, index: Int, safeDetailPreferences: SharedPreferences): Boolean {
        // 是否是二阶段安全模式
        val isPhase2 = safeDetailPreferences.getBoolean(KEY_ENTER_SAFE_MODE, false)
        // The phase-2 flag, set when level 1 was entered, widens the window from 3 to 10 records.
        val countToCheck = if (isPhase2) {
            // 二阶段安全模式
            SAFE_MODE_THRESHOLDS[LEVEL_PHASE2]
        } else {
            // 一阶段安全模式
            SAFE_MODE_THRESHOLDS[LEVEL_PHASE1]
        } ?: 3

        // 连续闪退标志
        var crashContinuous = 0
        // 收集数据
        val launchDetailList = ArrayList<String?>(countToCheck)
        repeat(countToCheck) {
            // Indexes below 1 and pruned keys yield empty strings.
            launchDetailList.add(safeDetailPreferences.getString(LAUNCH_KEY_PREFIX + (index - it), ""))
        }
        for (launchDetail in launchDetailList) {
            // 空，跳过
            if (launchDetail.isNullOrEmpty()) {
                // Empty records neither add to nor break the streak.
                continue
            }
            val currentLaunch = launchDetail.split(",")
            // A record without a comma has no finish mark from enterPhase2, so it counts as a
            // crash; any finished record ends the streak.
            when (currentLaunch.size) {
                // 上一次出现了闪退数据
                1 -> {
                    crashContinuous++
                }

                // 正常启动
                else -> {
                    crashContinuous = 0
                    break
                }
            }
        }
        // One dump per check, with the final streak; it runs 60 s later.
        scheduleLaunchRecordDump(crashContinuous, launchDetailList)
        // 连续闪退标志：0-无，>=1-存在n个连续闪退
        if (crashContinuous == 0) {
            // 无连续闪退，清空所有数据
            safeDetailPreferences.edit().clear().apply()
            // The clear also drops the phase-2 flag; enterPhase1 then still writes the next record
            // at index + 1.
            return false
        }

        // 是否有崩溃日志
        if (!isCrashHasHappened(crashContinuous)) {
            // 无崩溃日志，清空所有数据
            safeDetailPreferences.edit().clear().apply()
            // Without enough recent crash files, the unfinished records are wiped the same way.
            return false
        }

        // 未开启安全模式
        if (!safeModeEnabled) {
            // With the switch closed, the records and the phase-2 flag are kept as they are.
            LaunchLogger.logInfo(TAG, "safe_mode closed: $crashContinuous")
            // 不开启安全模式
            return false
        }

        // 【正常->安全->正常】
        if (isPhase2 && crashContinuous == SAFE_MODE_THRESHOLDS[LEVEL_PHASE1]) {
            // Under the phase-2 flag, a streak of exactly 3 removes the flag without entering safe
            // mode, so later checks read only 3 records again.
            safeDetailPreferences.edit().remove(KEY_ENTER_SAFE_MODE).commit()
            return false
        }

        // Reachable only with the phase-2 flag, since without it only 3 records are read.
        if (crashContinuous == SAFE_MODE_THRESHOLDS[LEVEL_PHASE2]) {
            // 达到二阶段安全阈值
            recordLaunchContext(launchDetailList, crashContinuous)
            enterSafeModeLevel2(context, crashContinuous)
            return true
        }

        // Only without the phase-2 flag; the flag is committed synchronously because the process
        // exits shortly after.
        if (crashContinuous == SAFE_MODE_THRESHOLDS[LEVEL_PHASE1]) {
            // 达到一阶段安全阈值
            safeDetailPreferences.edit().putBoolean(KEY_ENTER_SAFE_MODE, true).commit()
            recordLaunchContext(launchDetailList, crashContinuous)
            enterSafeModeLevel1(context, crashContinuous)
            return true
        }

        // Streaks of 1 or 2, or 4 to 9 under the phase-2 flag, keep the records and enter nothing.
        return false
    }

    /**
     * 定时记录启动数据
     */
    private fun scheduleLaunchRecordDump(crashContinuous: Int, launchDetailList: ArrayList<String?>) {
        // Streaks below 2 are not reported.
        if (crashContinuous >= 2) {
            val showSafeModeRunnable = Runnable {
                recordLaunchContext(launchDetailList, crashContinuous)
            }
            MainLooperHandler.getInstance().postDelayed(showSafeModeRunnable, 60 * 1000)
        }
    }

    /**
     * 记录启动数据
     */
    private fun recordLaunchContext(launchDetailList: ArrayList<String?>, crashContinuous: Int) {
        LaunchLogger.logError(TAG, "crash streak $crashContinuous, record current context: $launchDetailList")
        TraceUtils.logEventWithSubType(
            "App",
            "SafeMode",
            crashContinuous.toString(),
            launchDetailList.toString()
        )
        // The log upload runs only when a MetaxService is registered.
        BundlePlatform.getService(MetaxService::class.java)?.uploadLogFile()
    }

    /**
     * 连续闪退达到一阶段阈值，进入一阶段安全模式
     */
    private fun enterSafeModeLevel1(context: Context, crashContinuous: Int) {
        LaunchLogger.logInfo(TAG, "enterPhase1: crash $crashContinuous times")
        // 弹出安全模式Activity
        val intent = Intent(context, SafeModeActivity::class.java)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra(KEY_SAFE_MODEL, SafeModeLevel(LEVEL_PHASE1))
        context.startActivity(intent)
        // 退出当前进程
        MainLooperHandler.getInstance().post(Runnable {
            // Posted so the exit runs after the current main-thread work, once startActivity has
            // been handed to the system.
            exitProcess(1)
        })
    }


    /**
     * 连续闪退达到二阶段阈值，进入二阶段安全模式
     */
    private fun enterSafeModeLevel2(context: Context, crashContinuous: Int) {
        LaunchLogger.logError(TAG, "enterPhase1: crash $crashContinuous times")
        // 弹出安全模式Activity
        val intent = Intent(context, SafeModeActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Same launch path as level 1, but level 2 makes SafeModeActivity clear all user data.
        intent.putExtra(KEY_SAFE_MODEL, SafeModeLevel(LEVEL_PHASE2))
        context.startActivity(intent)
        // 退出当前进程
        MainLooperHandler.getInstance().post(Runnable {
            exitProcess(1)
        })
    }

    /**
     * 保存启动时间
     */
    private fun saveLaunchTime(safeDetailPreferences: SharedPreferences, index: Int, waitFlush: Boolean) {
        // 未开启安全模式则不再保存闪退记录
        if (!safeModeEnabled) {
            LaunchLogger.logError(TAG, "saveLaunchTime: safe_mode closed!")
            return
        }

        val editor = safeDetailPreferences.edit()
        // Index 1 begins a new history, so every key, the phase-2 flag included, is cleared first.
        if (index == 1) {
            editor.clear()
        } else if (index > SAFE_MODE_THRESHOLDS[LEVEL_PHASE2]!!) {
            // Keeps at most the 10 newest launch keys: with index 14 it removes launch_1 to
            // launch_4, leaving launch_5 to launch_14.
            for (i in 1..(index - SAFE_MODE_THRESHOLDS[LEVEL_PHASE2]!!)) {
                editor.remove(LAUNCH_KEY_PREFIX + i)
            }
        }
        // waitFlush picks asynchronous apply; otherwise commit writes to disk before returning.
        if (waitFlush) {
            editor.putInt(KEY_INDEX, index).putString(LAUNCH_KEY_PREFIX + index, "1:" + System.currentTimeMillis()).apply()
        } else {
            editor.putInt(KEY_INDEX, index).putString(LAUNCH_KEY_PREFIX + index, "1:" + System.currentTimeMillis()).commit()
        }
    }

    /**
     * 记录本次启动已正常完成
     */
    fun enterPhase2(context: Context) {
        if (DinggovAppContext.getProcessName().contains(":")) return

        // 未开启安全模式则不再保存闪退记录
        if (!safeModeEnabled) {
            LaunchLogger.logError(TAG, "enterPhase2: safe_mode closed!")
            return
        }

        // 防止在安全模式中也在记录
        if (isSafeModeActive) return

        LaunchLogger.logError(TAG, "enterPhase2: currentTime: ${System.currentTimeMillis()}")
        // 获取启动记录序号
        val safeDetailPreferences: SharedPreferences = context.getSharedPreferences(SAFE_DETAIL_PREF_NAME, Context.MODE_PRIVATE)
        // Index defaults to 1 when no record was saved.
        val index = safeDetailPreferences.getInt(KEY_INDEX, 1)
        // The result "1:<start>,2:<end>" splits into two parts, so isCrashLoop treats it as a
        // normal launch; a missing record gives ",2:<end>", also two parts.
        val launchTime = safeDetailPreferences.getString(LAUNCH_KEY_PREFIX + index, "") + ",2:" + System.currentTimeMillis()
        safeDetailPreferences.edit().putString(LAUNCH_KEY_PREFIX + index, launchTime).apply()
    }

    private fun readSafeModeSwitch(context: Context): Boolean {
        // The stored value falls back to the current safeModeEnabled, so the debug flag decides
        // when no switch is stored; only the exact string true enables it.
        if (cachedEnableFlag.isNullOrEmpty()) {
            val safeModeSwitchKey = ConfigUtils.buildConfigKey("app", "app_config", KEY_ENABLE_SAFE_MODE)
            val configSharedPreferences: SharedPreferences = context.getSharedPreferences("config_sp", Context.MODE_PRIVATE)
            cachedEnableFlag = configSharedPreferences.getString(safeModeSwitchKey, "${safeModeEnabled}")
            return cachedEnableFlag == "true"
        } else {
            return cachedEnableFlag == "true"
        }
    }

    /**
     * A process whose name ends with safemode counts as in safe mode only while the switch is on.
     */
    fun isInSafeMode() = safeModeEnabled && (isSafeModeActive || DinggovAppContext.getProcessName().endsWith("safemode"))

    fun checkSafeModeSwitch(context: Context): Boolean {
        return readSafeModeSwitch(context)
    }

    /**
     * 最近`continuousCrashCount` * 30秒内的崩溃日志数是否不少于`continuousCrashCount`
     */
    private fun isCrashHasHappened(continuousCrashCount: Int): Boolean {
        LaunchLogger.logDebug(TAG, "isCrashHasHappened, continuousCrashCount: $continuousCrashCount")
        val collectorDir = File("${DinggovAppContext.getApplication()?.getExternalFilesDir("")?.path}/crash")
        if (collectorDir.exists()) {
            LaunchLogger.logDebug(TAG, "isCrashHasHappened, before filter: ${collectorDir.listFiles()?.size ?: 0}")
            val files = collectorDir.listFiles()?.filter {
                // The window grows with the streak: a streak of 3 looks at files changed in the
                // last 90 s and needs at least 3 of them.
                it.isFile && System.currentTimeMillis() - it.lastModified() < continuousCrashCount * 30 * 1000
            }
            LaunchLogger.logDebug(TAG, "isCrashHasHappened, after filter: ${files?.size ?: 0}")
            // A null listing counts as zero files.
            if ((files?.size ?: 0) >= continuousCrashCount) {
                return true
            }
            return false
        } else {
            return false
        }
    }

}
