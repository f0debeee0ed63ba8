/*
 * Matches an IllegalArgumentException with "Empty key" thrown from the SecretKeySpec constructor,
 * but only while its config flag is on. Applying the fix shows a toast naming the app. Five
 * seconds later, on the main looper, it kills every other listed running process and then its own.
 * The match pattern is one FixException, built lazily in the companion object and shared by all
 * instances.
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

class SecurityKeyEmptyExceptionFixer : CrashBandageInitializer.IExceptionFixer {

    override fun canFix(typeName: String?, msg: String?, frameArray: MutableList<StackTraceElement>?): Boolean {
        return if (!AppConfigUtil.isSecurityKeyEmptyFixEnabled()) {
            false;
        } else {
            obtainFixException().isMatch(typeName, msg, frameArray)
        }
    }

    override fun onFixApplied() {
        ToastUtil.showToast(
            DinggovAppContext.getApplication(),
            String.format(
                DinggovAppContext.getApplication().getString(R.string.security_key_exception_tips),
                AppInfoHelper.getAppName(DinggovAppContext.getApplication())
            )
        )
        // onFixApplied returns right away; the delay gives the toast time to show before the
        // processes die.
        MainLooperHandler.getInstance().postDelayed({ killAllProcessesLater(this) }, 5000)

    }

    /**
     * Forwards to killAllProcesses on the instance captured by the posted lambda.
     */
    private fun killAllProcessesLater(antiVirtualApp: SecurityKeyEmptyExceptionFixer) {
        antiVirtualApp.killAllProcesses()
    }

    private fun killAllProcesses() {
        var am =
            DinggovAppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Each entry except the current pid is killed here, so the loop can finish before this
        // process ends itself.
        for (process in am.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                continue;
            }
            Process.killProcess(process.pid)
        }
        // The current process is killed last; exitProcess follows in case the kill has not yet
        // ended it.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    companion object {

        private var fixException: FixException? = null

        @JvmStatic
        @Synchronized
        fun obtainFixException(): FixException {
            // Synchronized lazy creation: the first caller builds the pattern and later calls
            // return that same object.
            if (fixException == null) {
                fixException = createFixException()
            }
            return fixException!!
        }

        @JvmStatic
        private fun createFixException(): FixException {
            val fixException = FixException()
            fixException.type = "java.lang.IllegalArgumentException"
            fixException.message = "Empty key"
            // A single frame name is listed for this pattern.
            fixException.stackFrameList = ArrayList<String>(1)
            fixException.stackFrameList.add("javax.crypto.spec.SecretKeySpec.<init>")
            return fixException
        }
    }
}
