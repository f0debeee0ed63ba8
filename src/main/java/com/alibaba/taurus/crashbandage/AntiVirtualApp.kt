/*
 * Checks whether the current call stack passes through a class whose name contains an entry of a
 * package list, and skips the check (returning false) when the config flag is off. On a match,
 * checkVirtualApp shows a long toast with the app name and posts a kill on the main looper five
 * seconds later. isVirtualAppPackage fills the shared virtualAppPkgList once, from stateless
 * config plus the built-in entries, then matches by substring. killAllProcesses ends every other
 * listed running process and then the current one.
 */
package com.alibaba.taurus.crashbandage

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import android.widget.Toast
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.AppInfoHelper
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.R
import com.alibaba.taurus.config.AppConfigUtil
import com.alibaba.taurus.config.StatelessConfigService
import kotlin.system.exitProcess

object AntiVirtualApp {

    private const val TAG = "AntiVirtualApp"

    //已知的虚拟机包名
    private val builtinVirtualAppPkgs = listOf<String>(
        "com.lody.virtual.client",
        "de.robv.android.xposed"
    )

    /**
     * Null until the first isVirtualAppPackage call and never rebuilt after that, so later config
     * changes are not picked up in this process.
     */
    private var virtualAppPkgList: ArrayList<String>? = null

    // Scans the current call stack for classes of known virtual app / hook frameworks;
    // on a hit the user is warned and the app is killed a few seconds later.
    fun checkVirtualApp(): Boolean {
        if (!AppConfigUtil.isVirtualAppCheckEnabled()) {
            return false
        }
        // A fresh Throwable captures the frames of the calling thread only; for example a frame
        // class "com.lody.virtual.client.Foo" contains the first built-in entry and matches.
        for (stackTraceElement in Throwable().stackTrace) {
            var className = stackTraceElement.className
            if (isVirtualAppPackage(className)) {
                Log.e(TAG, "checkVirtualApp: true")
                Toast.makeText(
                    DinggovAppContext.getApplication(),
                    String.format(
                        DinggovAppContext.getApplication()
                            .getString(R.string.run_in_virtual_app_runtime),
                        AppInfoHelper.getAppName(DinggovAppContext.getApplication())
                    ),
                    Toast.LENGTH_LONG
                ).show()
                // The check returns true at once while the kill waits, so the toast has five
                // seconds on screen.
                MainLooperHandler.getInstance().postDelayed(Runnable {
                    killAllProcessesLater(this)
                }, 5000)
                return true
            }
        }
        return false
    }

    // Lazily builds the package list from remote config plus the built-in entries;
    // falls back to the built-in entries alone if the config can't be read.
    private fun isVirtualAppPackage(packageName: String): Boolean {
        if (virtualAppPkgList == null) {
            // Assigned before parsing so that a throw still leaves a non-null list for the catch
            // branch to fill.
            virtualAppPkgList = ArrayList()
            try {
                val configService =
                    BundlePlatform.getService(StatelessConfigService::class.java)
                val jsonPkgs =
                    JSON.parseArray(
                        configService?.getStatelessString("virtual_app_pkg_list", "[]"),
                        String::class.java
                    )
                // If the service is absent, a null string reaches parseArray; a null or failed
                // result makes this throw before anything is added, and the catch then keeps only
                // the built-in entries.
                virtualAppPkgList!!.addAll(jsonPkgs)
                virtualAppPkgList!!.addAll(builtinVirtualAppPkgs)
            } catch (e: Exception) {
                virtualAppPkgList!!.addAll(builtinVirtualAppPkgs)
            }
        }
        for (pkg in virtualAppPkgList!!) {
            // Substring matching, so an entry also matches any class in a package below it or any
            // name that merely contains it.
            if (packageName.contains(pkg)) {
                return true
            }
        }
        return false
    }

    private fun killAllProcessesLater(antiVirtualApp: AntiVirtualApp) {
        antiVirtualApp.killAllProcesses()
    }

    private fun killAllProcesses() {
        var am =
            DinggovAppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in am.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                continue;
            }
            Process.killProcess(process.pid)
        }
        // The loop skipped the current pid, so every other process is signalled before this one;
        // exitProcess follows in case the kill has not ended the process yet.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
