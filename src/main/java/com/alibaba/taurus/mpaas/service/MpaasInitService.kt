package com.alibaba.taurus.mpaas.service

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

/**
 * Startup hooks for the mPaaS setup; appId and appKey are only taken by setupWithAppInfo.
 */
interface MpaasInitService {
    fun init()

    /**
     * The returned manager may be null.
     */
    fun wrapPackageManager(debug: Boolean, application: Application, packageManager: PackageManager): PackageManager?

    fun setChannel(channel: String?)

    fun attachContext(context: Context)

    fun setupApplication(application: Application, debug: Boolean)

    fun setupWithAppInfo(application: Application, debug: Boolean, appId: String, appKey: String)

    fun handleActivityUri(activity: Activity?, uri: Uri?, bundle: Bundle?)

    fun setDebugMode(debug: Boolean)

    /**
     * The host that the mini-app container loads mini apps from, as the flavor's tiny_app_host
     * gives it.
     */
    fun setTinyAppHost(host: String)
}
