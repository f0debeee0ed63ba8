/*
 * Callback contract keyed by target package: an interception check, plus before and after hooks
 * that receive the extra intents.
 */
package com.alibaba.taurus.share.interfaze.system

import android.content.Intent

/**
 * 分享拦截器
 */
interface Interceptor {
    fun shouldIntercept(packageName: String): Boolean
    fun beforeShare(packageName: String, extraIntents: List<Intent>)
    fun afterShare(packageName: String, extraIntents: List<Intent>)
}
