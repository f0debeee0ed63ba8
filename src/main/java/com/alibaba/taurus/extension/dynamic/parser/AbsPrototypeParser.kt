/*
 * Declares what a prototype parser provides: loading an ExtensionPrototype, executing with a
 * context, an optional parent ContextParam and an optional callback, and reading payload values by
 * key as plain strings, string lists, drawables, or a string with a fallback.
 */
package com.alibaba.taurus.extension.dynamic.parser

import android.content.Context
import android.graphics.drawable.Drawable
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.model.ContextParam

abstract class AbsPrototypeParser {
    abstract fun loadPrototype(prototype: ExtensionPrototype)

    abstract fun execute(activity: Context, parentContext: ContextParam?, apiCallback: ApiCallback<JSONObject?>?)

    abstract fun getPayload(key: String?): String

    abstract fun getStringPayload(key: String?): String

    abstract fun getListPayload(key: String?): List<String>

    @Deprecated("see getDrawablePayload(context: Context, key: String?, defaultDrawable: Drawable)")
    abstract fun getDrawableResId(key: String?): Int

    abstract fun getDrawablePayload(context: Context, key: String?, defaultDrawable: Drawable): Drawable

    /**
     * Takes a non-null default to return when the key gives no value.
     */
    abstract fun getPayloadOrDefault(key: String?, defaultValue: String): String
}
