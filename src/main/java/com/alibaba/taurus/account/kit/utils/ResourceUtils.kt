/*
 * Looks up drawable and string resources by name at runtime, returning a caller-supplied default
 * when the name is empty or the lookup fails.
 */
package com.alibaba.taurus.account.kit.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger

/**
 * 获取字符串和图片资源处理类
 */
object ResourceUtils {
    private const val TAG = "ResourceUtils"
    fun getDrawable(context: Context, name: String?, defaultValue: Drawable? = null): Drawable? {
        if (TextUtils.isEmpty(name)) return defaultValue
        var drawable = defaultValue
        try {
            // getIdentifier returns 0 for an unknown name, and loading id 0 throws. A missing name
            // therefore ends in the catch, and the default is returned.
            val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
            drawable = context.getDrawable(resId)
        } catch (e: Exception) {
            AccountLogger.logInfo(TAG, "getDrawable failed." + e.message)
        }
        return drawable
    }

    fun getString(context: Context, name: String?, defaultValue: String = ""): String {
        // A null or empty name returns the default without any lookup. Failures are logged at info
        // level only.
        if (TextUtils.isEmpty(name)) return defaultValue
        var string = defaultValue
        try {
            val resId = context.resources.getIdentifier(name, "string", context.packageName)
            string = context.getString(resId)
        } catch (e: Exception) {
            AccountLogger.logInfo(TAG, "getString failed." + e.message)
        }
        return string
    }
}
