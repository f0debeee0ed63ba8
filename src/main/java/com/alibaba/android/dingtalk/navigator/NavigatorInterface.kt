/*
 * Declares the app's navigation entry points: the home page, URL routing, the file picker and the
 * web view. The concrete implementation comes from InterfaceFactory through getInterfaceImpl.
 */
package com.alibaba.android.dingtalk.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory

abstract class NavigatorInterface : BaseInterface() {

    companion object {
        /**
         * 获取实现类
         */
        @JvmStatic
        fun getInterfaceImpl(): NavigatorInterface {
            // The unchecked as cast throws if the factory returns null or an object of another
            // type.
            return InterfaceFactory.getInstance().getInterface(NavigatorInterface::class.java) as NavigatorInterface
        }
    }

    /**
     * Both the activity and the extras are nullable, so implementations have to accept null for
     * either one.
     */
    abstract fun nav2HomePage(context: Activity?, extras: Bundle?)

    abstract fun getHomeActivitySchemeUri(): String?

    abstract fun setHomeActivityName(activityName: String)

    abstract fun setHomeActivitySchemeUri(scheme: String)

    /**
     * Returns an Int, while navigateToNativeFromUrlIfMatch returns only a Boolean match result.
     */
    abstract fun navigateFromUrl(activity: Activity?, uri: Uri?, intent: Intent?): Int

    abstract fun navigateToNativeFromUrlIfMatch(
        activity: Activity?,
        uri: Uri?,
        intent: Intent?
    ): Boolean

    abstract fun navigateFromUrlInternally(activity: Activity?, uri: Uri?, bundle: Bundle?)

    abstract fun nav2FilePage(activity: Activity?, pkgName: String?, targetAction: String?, maxSelection: Int)

    abstract fun nav2WebViewPage(activity: Activity?, bundle: Bundle?)
}
