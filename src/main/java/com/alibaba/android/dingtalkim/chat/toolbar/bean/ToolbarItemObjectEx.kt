/*
 * Adds extension functions that read JSON strings from a ToolbarItemObject's extension map and
 * parse them with FastJsonProxy.parseTyped into typed toolbar data.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.bean

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.base.shortcut.`object`.ToolbarItemObject
import com.alibaba.android.dingtalkim.chat.toolbar.constant.ToolbarConstants
import com.alibaba.fastjson.TypeReference

fun ToolbarItemObject.getInteractStatusMap(): Map<String, ToolbarInteractStatusInfo>? {
    return extension?.run {
        // A null extension map, a missing key or an empty string all yield null without any
        // parsing.
        this[ToolbarConstants.KEY_INTERACT_PLUGIN_STATUS].takeIf { !it.isNullOrEmpty() }?.run {
            FastJsonProxy.parseTyped(this, object : TypeReference<Map<String, ToolbarInteractStatusInfo>?>() {})
        }
    }
}

fun ToolbarItemObject.getLeftIconAnimInfo(): LeftIconAnimInfo? {
    return extension?.run {
        // Same lookup and null rules as above, under the left-icon animation key.
        this[ToolbarConstants.KEY_LEFT_ICON_ANIM].takeIf { !it.isNullOrEmpty() }?.run {
            FastJsonProxy.parseTyped(this, object : TypeReference<LeftIconAnimInfo?>() {})
        }
    }
}
