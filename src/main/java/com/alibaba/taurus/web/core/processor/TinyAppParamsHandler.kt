/*
 * Copies each query parameter of a Uri into a Bundle as a string, then replaces the "query" entry
 * with all parameters joined back as "key=value" pairs separated by "&".
 */
package com.alibaba.taurus.web.core.processor

import android.net.Uri
import android.os.Bundle

object TinyAppParamsHandler {
    @JvmStatic
    fun toBundle(uri: Uri): Bundle {
        val bundle = Bundle()
        val params: MutableSet<String> = uri.queryParameterNames
        val stringBuilder = StringBuilder()
        var count = 0
        for (key in params) {
            var value = uri.getQueryParameter(key)
            // A parameter with no value is stored as an empty string, so every key in the Bundle
            // has a non-null value.
            if (value == null) {
                value = ""
            }
            bundle.putString(key, value)
            if ("query" == key) {
                val split = value.split('?')
                if (split.size > 0) {
                    // If the "query" value before any '?' holds exactly one '=', it is kept as is:
                    // "page=home" stays "page=home", while "home" becomes "query=home".
                    if (split[0].split('=').size == 2) {
                        stringBuilder.append(value)
                    } else {
                        stringBuilder.append(key).append("=").append(value)
                    }
                } else {
                    stringBuilder.append(key).append("=").append(value)
                }
            } else {
                stringBuilder.append(key).append("=").append(value)
            }
            // Adds "&" only between entries, never after the last one.
            if (count < params.size - 1) {
                stringBuilder.append("&")
            }
            count++
        }
        // Overwrites the raw "query" value stored in the loop with the joined string.
        bundle.putString("query", stringBuilder.toString())
        return bundle
    }
}
