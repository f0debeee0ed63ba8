/*
 * Runs lifecycle callbacks for bundle applications through a plugin whose application list comes
 * from the getApplications slot. Each public lifecycle method loads that list once and caches it,
 * filters it through the optional permission, and hands the result to an executor. If no executor
 * was set, a DefaultBundleApplicationExecutor is created. The companion fetches the registered
 * plugin from PluginManager.
 */
package com.alibaba.android.rimet.bundle

import android.content.Context
import com.alibaba.android.dingtalk.bundle.BundleApplication
import com.alibaba.android.dingtalk.bundle.IBundleApplicationExecutor
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot

@RegisterPlugin(cacheType = PluginCacheType.CACHE, value = "bundle_extensions")
abstract class BundleExtensions {

    /**
     * This stays null until the first lifecycle call and then keeps that first result for good.
     */
    private var applications: List<BundleApplication>? = null
    private var permission: ApplicationCallbackPermission? = null
    private var executor: IBundleApplicationExecutor? = null

    fun setPermission(permission: ApplicationCallbackPermission?) {
        this.permission = permission
    }

    fun startApplications(context: Context) {
        // startApplications dispatches attachBaseContext, and the context argument is not passed
        // on.
        getExecutor().dispatchAttachBaseContext(getFilteredApplications())
    }

    fun stopApplications(context: Context) {
        // stopApplications dispatches the pre-create callback.
        getExecutor().dispatchPreCreate(getFilteredApplications())
    }

    fun destroyApplications(context: Context) {
        // The application-create dispatch runs before BundleManager is told the applications are
        // created, so the manager is notified only after the executor call returns.
        getExecutor().dispatchApplicationCreate(getFilteredApplications())
        BundleManager.instance.onBundleApplicationsCreated()
    }

    // Only applications accepted by the permission receive the callbacks
    private fun getFilteredApplications(): List<BundleApplication> {
        // The list is fetched once. The filter below is applied again on every call, so a
        // permission set later changes who gets callbacks without reloading the list.
        if (applications == null) {
            applications = getApplications()
        }
        // A null from the slot is replaced by an empty list, so every dispatch then receives an
        // empty list instead of failing.
        if (applications == null) {
            applications = ArrayList(0)
        }
        return applications!!.filter { isAccepted(it) }
    }

    /**
     * With no permission set, every application is accepted.
     */
    private fun isAccepted(application: BundleApplication): Boolean {
        return if (permission != null) {
            permission!!.accept(application)
        } else true
    }

    @Slot("getApplications")
    abstract fun getApplications(): List<BundleApplication>

    fun setExecutor(executor: IBundleApplicationExecutor?) {
        this.executor = executor
    }

    /**
     * Creates the default executor lazily on first use. A later setExecutor call replaces it for
     * the calls that follow.
     */
    private fun getExecutor(): IBundleApplicationExecutor {
        if (executor == null) {
            executor = DefaultBundleApplicationExecutor()
        }
        return executor!!
    }

    interface ApplicationCallbackPermission {
        fun accept(application: BundleApplication): Boolean
    }

    companion object {
        /**
         * Each read asks PluginManager for the BundleExtensions plugin; this getter does no
         * caching of its own.
         */
        val applications: BundleExtensions
            get() = PluginManager.getInstance().getPlugin(BundleExtensions::class.java)
    }
}
