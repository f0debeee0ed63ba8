/*
 * Matches a RuntimeException with message "XPrivacy" whose frames include two named bridge
 * methods, gated by its own config flag. Applying the fix shows the same run-in-virtual-runtime
 * toast that AntiVirtualApp uses. It then posts a kill of every other listed running process,
 * followed by its own, five seconds later on the main looper. The pattern is a lazily built
 * FixException held in the companion object. obtainFixException is internal, so only this module
 * can reach the shared pattern.
 */
package com.alibaba.taurus.crashbandage

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AppInfoHelper
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.R
import com.alibaba.taurus.config.AppConfigUtil
import kotlin.system.exitProcess

class XposedSecurityExceptionFixer : CrashBandageInitializer.IExceptionFixer {
    override fun canFix(typeName: String?, msg: String?, frameArray: MutableList<StackTraceElement>?): Boolean {
        // When the flag is off the pattern is not built and the exception is left unhandled by
        // this fixer.
        return if (!AppConfigUtil.isXposedSecurityFixEnabled()) {
            false;
        } else {
            obtainFixException().isMatch(typeName, msg, frameArray)
        }
    }

    override fun onFixApplied() {
        ToastUtil.showToast(
            DinggovAppContext.getApplication(),
            String.format(
                DinggovAppContext.getApplication().getString(R.string.run_in_virtual_app_runtime),
                AppInfoHelper.getAppName(DinggovAppContext.getApplication())
            )
        )
        // The delay gives the toast time to show before the processes die, while onFixApplied
        // itself returns at once.
        MainLooperHandler.getInstance().postDelayed(Runnable {
            killAllProcessesLater(this)
        }, 5000)
    }

    private fun killAllProcessesLater(antiVirtualApp: XposedSecurityExceptionFixer) {
        antiVirtualApp.killAllProcesses()
    }

    /**
     * Every entry from runningAppProcesses except the current pid is killed first; the current
     * process is killed after the loop, then exitProcess runs in case that kill has not yet ended
     * it.
     */
    private fun killAllProcesses() {
        var am =
            DinggovAppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in am.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                continue;
            }
            Process.killProcess(process.pid)
        }
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    companion object {

        private var fixException: FixException? = null

        @JvmStatic
        @Synchronized
        internal fun obtainFixException(): FixException {
            // Built once on first use and shared afterwards; synchronization stops two threads
            // from each creating one.
            if (fixException == null) {
                fixException = createFixException()
            }
            return fixException!!
        }

        @JvmStatic
        private fun createFixException(): FixException {
            val fixException = FixException()
            fixException.type = "java.lang.RuntimeException"
            fixException.message = "XPrivacy"
            fixException.stackFrameList = ArrayList<String>(1)
            // Two frame names are listed, in this order, with capacity one only as the starting
            // size of the list.
            fixException.stackFrameList.add("de.robv.android.xposed.XposedBridge.invokeOriginalMethodNative")
            fixException.stackFrameList.add("de.robv.android.xposed.XposedBridge.handleHookedMethod")
            return fixException
        }
    }
}
