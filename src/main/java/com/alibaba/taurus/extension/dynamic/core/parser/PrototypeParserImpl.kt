/*
 * Reads typed values from an ExtensionPrototype and runs the prototype through a matching
 * launcher. loadPrototype must be called first, because every other method reads the lateinit
 * prototype. The payloads, constraints and launch params arrive as JSON strings. Each is parsed
 * into its own map on first use and parsed again only when the prototype's string differs from the
 * one last seen. Drawable payloads are media ids resolved through ImagePayloadManager's cache,
 * with a bundled drawable looked up through TaurusResCache as the fallback.
 */
package com.alibaba.taurus.extension.dynamic.core.parser

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.alibaba.taurus.android.bundle.model.Constraint
import com.alibaba.taurus.android.bundle.model.Payload
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.core.DynamicExtensionLogger
import com.alibaba.taurus.extension.dynamic.launcher.ExtensionLauncher
import com.alibaba.taurus.extension.dynamic.launcher.ExtensionLauncherContainer
import com.alibaba.taurus.extension.dynamic.model.ContextParam
import com.alibaba.taurus.extension.dynamic.parser.AbsPrototypeParser

@RegisterPlugin("taurus_prototype_parser_impl")
open class PrototypeParserImpl : AbsPrototypeParser() {

    companion object {
        private const val TAG = "PrototypeParserImpl"
    }

    /**
     * Reading this before loadPrototype throws UninitializedPropertyAccessException.
     */
    private lateinit var prototype: ExtensionPrototype

    /**
     * The JSON strings last parsed, compared with the prototype's current strings to detect
     * changes; they start empty.
     */
    private var cachedPayloads: String = ""
    private var cachedConstraints: String = ""
    private var cachedLaunchParams: String = ""

    /**
     * These maps are refilled in place, so a map returned earlier reflects any later reparse.
     */
    private val payloadMap = HashMap<String, String>()
    private val launchParamMap = HashMap<String, String>()
    private val constraintMap = HashMap<String, List<String>>()

    private val launcherContainer = ExtensionLauncherContainer()

    override fun loadPrototype(prototype: ExtensionPrototype) {
        this.prototype = prototype
    }

    override fun getPayload(key: String?): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        val kv = getPayloadMap()
        return kv[key] ?: ""
    }

    override fun getPayloadOrDefault(key: String?, defaultString: String): String {
        val payload = getPayload(key)
        return if (TextUtils.isEmpty(payload)) defaultString else payload
    }

    /**
     * Values come from the launch params map, not from the payload entries.
     */
    override fun getStringPayload(key: String?): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        val kv = parseLaunchParams()
        return kv[key] ?: ""
    }

    /**
     * A null or unknown key gives an empty list.
     */
    override fun getListPayload(key: String?): List<String> {
        return getConstraintMap()[key] ?: emptyList()
    }

    override fun getDrawablePayload(
        context: Context, key: String?, defaultDrawable: Drawable
    ): Drawable {
        if (TextUtils.isEmpty(key)) {
            return defaultDrawable
        }
        try {
            val mediaId = getPayload(key)
            val cacheFile = ImagePayloadManager.getCacheFile(mediaId)
            // A cached image is used first, and if it fails to decode, the default is returned
            // without trying the resource. Without a cached file, a download is started for later
            // calls, and this call falls through to the resource lookup.
            if (cacheFile.exists()) {
                val drawable = BitmapDrawable.createFromPath(cacheFile.absolutePath)
                return drawable ?: defaultDrawable
            } else if (!TextUtils.isEmpty(mediaId)) {
                ImagePayloadManager.downloadImage(mediaId)
            }

            // For example, key "icon" with extension id "Com.Foo.Bar" gives
            // "taurus_adapter_icon_com_foo_bar".
            val taurusResName =
                "taurus_adapter_${key}_${prototype.getExtensionId().orEmpty().replace(".", "_").lowercase()}"
            // -1 stands for "no resource", both when the cache has no entry and in the check
            // below.
            val resId = TaurusResCache.getDrawableResId(taurusResName) ?: -1

            if (resId != -1) {
                val drawable = context.getDrawable(resId)
                if (drawable != null) {
                    return drawable
                }
            }
        } catch (e: Exception) {
            DynamicExtensionLogger.logErrorWithThrowable(
                TAG, "getDrawablePayload failed.", e
            )
            return defaultDrawable
        }
        return defaultDrawable
    }

    @Deprecated("see getDrawablePayload(context: Context, key: String?, defaultDrawable: Drawable)")
    override fun getDrawableResId(key: String?): Int {
        if (TextUtils.isEmpty(key)) {
            return -1
        }
        val taurusResName =
            "taurus_adapter_${key}_${prototype.getExtensionId().orEmpty().replace(".", "_").lowercase()}"
        return TaurusResCache.getDrawableResId(taurusResName) ?: -1
    }

    override fun execute(context: Context, param: ContextParam?, callback: ApiCallback<JSONObject?>?) {
        val launchType = prototype.getExtensionType().orEmpty()
        // When the container list is null or no launcher accepts the type, nothing runs and the
        // callback is not called.
        val kv = parseLaunchParams()
        (launcherContainer.extensionLaunchers as List<ExtensionLauncher?>?)?.find { it?.canLaunch(launchType) == true }
            ?.launch(context, kv, param, callback)
    }

    private fun getPayloadMap(): Map<String, String> {
        if (isPayloadChanged()) {
            try {
                // A null parse result clears the map. A parse exception leaves the previous
                // entries in place, while cachedPayloads already holds the new string, so that
                // string is not parsed again until it changes.
                val uncheckedList = JSON.parseArray(cachedPayloads, Payload::class.java)
                val list = uncheckedList ?: arrayListOf()
                payloadMap.clear()
                for (payload in list) {
                    // If keys repeat, the last entry wins.
                    payloadMap[payload.key] = payload.value
                }
            } catch (t: Exception) {
                // to nothing
            }
        }
        return payloadMap
    }

    private fun parseLaunchParams(): Map<String, String> {
        if (isLaunchParamsChanged()) {
            try {
                // Failure handling matches getPayloadMap: a null result clears the map, and an
                // exception keeps the old entries.
                val paramMap = JSON.parseObject(
                    cachedLaunchParams, object : TypeReference<HashMap<String, String>>() {}
                )
                val map = paramMap ?: hashMapOf()
                launchParamMap.clear()
                for ((key, value) in map) {
                    launchParamMap[key] = value
                }
            } catch (t: Exception) {
                // to nothing
            }
        }
        return launchParamMap
    }

    private fun getConstraintMap(): Map<String, List<String>> {
        if (isConstraintChanged()) {
            try {
                val uncheckedList = JSON.parseArray(cachedConstraints, Constraint::class.java)
                val list = uncheckedList ?: arrayListOf()
                constraintMap.clear()
                for (constraint in list) {
                    // Repeated constraint keys are handled like payloads, with the last one kept.
                    constraintMap[constraint.key] = constraint.value
                }
            } catch (t: Exception) {
                // to nothing
            }
        }
        return constraintMap
    }

    private fun isPayloadChanged(): Boolean {
        // A null value from the prototype never equals the cached string, so every call with null
        // reports a change and parses again.
        if (cachedPayloads == prototype.getPayloads()) {
            return false
        }
        cachedPayloads = prototype.getPayloads() ?: ""
        return true
    }

    private fun isConstraintChanged(): Boolean {
        if (cachedConstraints == prototype.getConstraints()) {
            return false
        }
        cachedConstraints = prototype.getConstraints() ?: ""
        return true
    }

    private fun isLaunchParamsChanged(): Boolean {
        if (cachedLaunchParams == prototype.getLaunchParams()) {
            return false
        }
        cachedLaunchParams = prototype.getLaunchParams() ?: ""
        return true
    }
}
