/*
 * Looks up drawable and string resources by name in the app's own package. It returns a
 * caller-given default when the name is empty or no resource resolves.
 */
package com.alibaba.taurus.user.kit.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger

object ResourceUtils {

    private const val logTag = "ResourceUtils"

    fun getDrawable(context: Context, name: String?, def: Drawable? = null): Drawable? {
        var drawable: Drawable? = def
        if (TextUtils.isEmpty(name)) {
            //名称为空返回默认值
            return drawable
        }

        try {
            // getIdentifier returns 0 for an unknown name, and loading id 0 throws, so after
            // logging the catch leaves def in place.
            drawable = context.getDrawable(context.resources.getIdentifier(name, "drawable", context.packageName))
        } catch (e: Exception) {
            AccountLogger.logException(logTag, "getDrawable failed.", e)
        }

        return drawable
    }

    fun getString(context: Context, name: String?, default: String = ""): String {
        var defaultValue: String = default
        if (TextUtils.isEmpty(name)) {
            return defaultValue
        }

        try {
            // Same lookup as getDrawable: for example, the name "missing" with a default of "x"
            // resolves to id 0, the load throws, and "x" is returned.
            defaultValue = context.getString(context.resources.getIdentifier(name, "string", context.packageName))
        } catch (e: Exception) {
            AccountLogger.logException(logTag, "getString failed.", e)
            defaultValue = default
        }

        return defaultValue
    }
}
