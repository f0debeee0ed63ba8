/*
 * Overrides the runtime's reverse interface so that a request for a common web view opens the
 * Bundle's "url" through LightAppNavigator.openSafely, and logs an error instead when the url is
 * missing.
 */
package com.alibaba.taurus.lightapp

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.nav.LightAppNavigator

private const val TAG: String = "TaurusLightAppInterfaceImpl"

open class TaurusLightAppInterfaceImpl : LightAppRuntimeReverseInterfaceImpl() {

    override fun navToCommonWebView(context: Context?, intent: Bundle?) {
        val url = intent?.getString("url")
        // A missing Bundle, a missing key and an empty string all take the error branch, so
        // openSafely only receives a non-empty url.
        if (url != null && !TextUtils.isEmpty(url)) {
            LightAppNavigator.openSafely(url)
        } else {
            LightAppLogger.logError(TAG, "navToCommonWebView url is null")
        }
    }
}
