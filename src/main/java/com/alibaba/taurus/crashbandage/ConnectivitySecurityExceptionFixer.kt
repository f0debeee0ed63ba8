/*
 * Recognises a SecurityException whose message contains "Package android does not belong to" and
 * that is thrown from ConnectivityManager.getNetworkCapabilities; applying the fix only logs an
 * error. canFix is gated by a config flag and hands matching to one shared FixException pattern.
 */
package com.alibaba.taurus.crashbandage

import com.alibaba.taurus.config.AppConfigUtil
import com.alibaba.taurus.utils.LoggerHelper

class ConnectivitySecurityExceptionFixer : CrashBandageInitializer.IExceptionFixer {
    override fun canFix(typeName: String?, msg: String?, frameArray: MutableList<StackTraceElement>?): Boolean {
        // With the flag off the pattern is never built and nothing matches.
        return if (!AppConfigUtil.isConnectivitySecurityFixEnabled()) {
            false;
        } else {
            obtainFixException().isMatch(typeName, msg, frameArray)
        }
    }

    override fun onFixApplied() {
        LoggerHelper.getInstance().logError(TAG, "Fix ConnectivitySecurityException.")
    }

    companion object {
        private const val TAG = "ConnectivitySecurityExceptionFixer"

        /**
         * Created on the first obtainFixException call and then reused; the synchronized getter
         * keeps concurrent callers from building two copies.
         */
        private var fixException: FixException? = null

        @JvmStatic
        @Synchronized
        fun obtainFixException(): FixException {
            if (fixException == null) {
                fixException = createFixException()
            }
            return fixException!!
        }

        @JvmStatic
        private fun createFixException(): FixException {
            val fixException = FixException()
            fixException.type = "java.lang.SecurityException"
            fixException.message = "Package android does not belong to"
            fixException.stackFrameList = ArrayList<String>(1)
            fixException.stackFrameList.add("android.net.ConnectivityManager.getNetworkCapabilities")
            return fixException
        }
    }
}
