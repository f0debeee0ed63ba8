/*
 * Wraps an AbsPrototypeParser taken from PrototypeParserContainer. The given prototype is loaded
 * into it once at construction, and every payload lookup is then delegated to it. Callers read
 * string, list, icon, resource-id and drawable payloads. fetchPayloads has the parser execute with
 * a context and report a JSONObject through the callback.
 */
package com.alibaba.taurus.extension.dynamic

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.extension.dynamic.model.ContextParam
import com.alibaba.taurus.extension.dynamic.parser.AbsPrototypeParser
import com.alibaba.taurus.extension.dynamic.parser.PrototypeParserContainer

class PrototypeParser(prototype: ExtensionPrototype) {
    private val parser: AbsPrototypeParser

    init {
        // The !! throws NullPointerException during construction if the container returns no
        // parser, so no instance exists without a loaded parser.
        parser = PrototypeParserContainer().getPrototypeParser()!!
        parser.loadPrototype(prototype)
    }

    fun getPayload(key: String?): String {
        return parser.getPayload(key)
    }

    fun getPayloadOrDefault(key: String?, defaultString: String): String {
        return parser.getPayloadOrDefault(key, defaultString)
    }

    /**
     * Reads the payload under "icon", passing an empty string as the default.
     */
    fun getIcon(): String {
        return parser.getPayloadOrDefault(ICON_KEY, "")
    }

    @Deprecated("see getDrawablePayload(context: Context, key: String?, defaultDrawable: Drawable)")
    fun getIntPayload(key: String?): Int {
        return parser.getDrawableResId(key)
    }

    /**
     * Passes a transparent ColorDrawable as the default, so callers need not supply one.
     */
    fun getDrawablePayload(context: Context, drawableKey: String?): Drawable {
        return parser.getDrawablePayload(context, drawableKey, ColorDrawable(Color.TRANSPARENT))
    }

    fun getDrawablePayloadOrDefault(context: Context, key: String?, defaultDrawable: Drawable): Drawable {
        return parser.getDrawablePayload(context, key, defaultDrawable)
    }

    fun fetchPayloads(context: Context, contextParam: ContextParam?, callback: ApiCallback<JSONObject?>?) {
        parser.execute(context, contextParam, callback)
    }

    fun getListPayload(key: String?): List<String> {
        return parser.getListPayload(key)
    }

    /**
     * Delegates to getStringPayload, a different parser method from the one getPayload uses.
     */
    fun getPayloadValue(key: String?): String {
        return parser.getStringPayload(key)
    }


    companion object {
        const val TITLE_KEY: String = "title"
        const val ICON_KEY: String = "icon"
    }
}
