/*
 * Lists toolbar interaction states, each with a key and an iconfont string resource id;
 * getDefaultIconDrawable turns that id into a link-coloured icon drawable, or returns null when
 * the id is zero.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.bean

import android.graphics.drawable.Drawable

import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * description : 定义状态
 */
enum class ToolbarInteractStatusEnum(val key: String, private val defaultIconfont: Int) {
    Default("", 0),
    Loading("loading", R.string.icon_h_loading),
    Success("success", R.string.icon_accept),
    Fail("fail", 0);

    fun getDefaultIconDrawable(): Drawable? {
        // Default and Fail carry 0, so they have no default icon; only Loading and Success resolve
        // a glyph string into a drawable.
        return if (defaultIconfont == 0) {
            null
        } else DtIconFontDrawable(
            ContextUtils.getString(defaultIconfont),
            ContextUtils.getColor(
                R.color.ui_common_link_color
            )
        ).apply {
            // The drawable is 10dp square (pixels from the application context); the glyph fits
            // it.
            val size = DingtalkBase.getInstance().application.run {
                AndTools.dp2px(this, 10f)
            }
            setWidth(size)
            setHeight(size)
        }
    }

}
