/*
 * Recovery screen started with a level extra: level 1 empties the internal and external cache
 * directories, force-installs a patch and restarts the app after 3 s, while level 2 clears all app
 * user data and restarts at once. A restart arms a one-shot alarm for the launcher intent,
 * finishes every tracked activity and ends the process.
 */
package com.alibaba.taurus.safemode

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog
import com.alibaba.taurus.R
import com.alibaba.taurus.ipatch.InstantPatchManager
import kotlin.system.exitProcess

class SafeModeActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SafeModeActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取安全模式数据
        val safeModel: SafeModeManager.SafeModeLevel = intent.getSerializableExtra("safe_model") as? SafeModeManager.SafeModeLevel ?: run {
            finish()
            return
        }
        Log.e(TAG, "------onCreate: ${safeModel.level}------")

        // Levels other than 1 and 2 match no branch, so the screen stays open and does nothing.
        when (safeModel.level) {
            1 -> {
                TaurusProgressDialog().show(this, null, getString(R.string.dt_common_dealing))
                // 清理cache
                cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                // 清理外部存储Cache
                externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }

                // 安装补丁
                installPatchForce()

                // The restart is posted 3000 ms later on the main looper, after onCreate returns,
                // so the dialog can be drawn before the process exits.
                MainLooperHandler.getInstance().postDelayed({
                    restartApp()
                }, 3000)
            }

            2 -> {
                // 清除APP数据
                val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                am.clearApplicationUserData()
                restartApp()
            }
        }
    }

    private fun restartApp() {
        val mgr: AlarmManager? =
            getSystemService(ALARM_SERVICE) as AlarmManager?
        if (mgr != null) {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            // FLAG_CANCEL_CURRENT drops any earlier pending launch intent with request code 0
            // before this one is created.
            val restartIntent: PendingIntent =
                PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // The alarm fires 100 ms after exitProcess below, so the launcher activity starts in a
            // new process; without an AlarmManager the app only exits.
            mgr.set(
                AlarmManager.RTC,
                System.currentTimeMillis() + 100,
                restartIntent
            ) // 100毫秒钟后重启应用
        }
        AppStateTracker.getInstance().finishAllActivities()

        exitProcess(0)
    }

    /**
     * 安装补丁
     */
    private fun installPatchForce() {
        val patchManager = InstantPatchManager.getInstance()
        patchManager.installForce(DinggovAppContext.getApplication())
    }

}
