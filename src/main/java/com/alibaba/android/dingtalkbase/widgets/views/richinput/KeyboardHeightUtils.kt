/*
 * Stores and reads the soft keyboard height in preferences, with separate keys for portrait and
 * landscape. setKeyboardHeight drops values that isKeyboardHeightValid rejects. getKeyboardHeight
 * falls back to dimension resources when nothing usable is stored. Both read the screen height
 * only for their trace logs.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

import android.app.Activity
import android.content.Context
import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils
import com.alibaba.android.dingtalkbase.R
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.android.dingtalkbase.widgets.views.richinput.utils.ScreenUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * Top-level and visible package-wide; classes here that declare a companion TAG use their own
 * instead.
 */
const val TAG = "KeyboardHeightUtils"
const val KEY_LANDSCAPE_HEIGHT = "pref_keyboard_landscape_height"

fun setKeyboardHeight(context: Context, keyboardHeight: Int) {
    if (!isKeyboardHeightValid(context, keyboardHeight)) {
        DingtalkBaseTraceUtils.traceWithTag(TAG, "setKeyboardHeight invalid, height:$keyboardHeight")
        return
    }
    val activity = if (context is Activity) {
        context
    } else {
        null
    }
    val screenHeight = AndTools.getScreenHeight(activity)
    // 横竖屏键盘有差异，分别存储
    if (ScreenUtils.isLandscape(context)) {
        DingtalkBaseTraceUtils.traceWithTag(TAG, "landscape setKeyboardHeight:$keyboardHeight, screen height:$screenHeight")
        PreferenceUtils.putInt(context, KEY_LANDSCAPE_HEIGHT, keyboardHeight)
    } else {
        DingtalkBaseTraceUtils.traceWithTag(TAG, "portrait setKeyboardHeight:$keyboardHeight, screen height:$screenHeight")
        PreferenceUtils.putInt(
            context,
            "pref_keyboard_height",
            keyboardHeight
        )
    }
}

fun getKeyboardHeight(context: Context): Int {
    val activity = if (context is Activity) {
        context
    } else {
        null
    }
    val screenHeight = AndTools.getScreenHeight(activity)
    var height: Int
    val isLandscape = ScreenUtils.isLandscape(context)
    if (isLandscape) {
        height = PreferenceUtils.getInt(context, KEY_LANDSCAPE_HEIGHT, 0)
        DingtalkBaseTraceUtils.traceWithTag(TAG, "landscape getKeyboardHeight:$height, screen height:$screenHeight")
    } else {
        height = PreferenceUtils.getInt(context, "pref_keyboard_height", 0)
        DingtalkBaseTraceUtils.traceWithTag(TAG, "portrait getKeyboardHeight:$height, screen height:$screenHeight")
    }
    // 0 is both the unset default and a height isKeyboardHeightValid accepts, so it is checked
    // separately. A stored portrait value over half the screen height also falls back to the
    // default.
    if ((height == 0 || !isKeyboardHeightValid(context, height))) {
        height = getDefaultKeyboardHeight(context, isLandscape)
        DingtalkBaseTraceUtils.traceWithTag(TAG, "get default keyboard height:$height")
    }
    return height
}

private fun getDefaultKeyboardHeight(context: Context, isLandscape: Boolean): Int {
    return if (isLandscape) getLandscapeKeyboardHeight(context) else getPortraitKeyboardHeight(context)
}

/**
 * The default portrait height is R.dimen.keyboard_height in pixels, read through ContextUtils.
 */
fun getPortraitKeyboardHeight(context: Context): Int {
    return ContextUtils.getDimensionPixelSize(R.dimen.keyboard_height)
}

fun getLandscapeKeyboardHeight(context: Context): Int {
    return ContextUtils.getDimensionPixelSize(R.dimen.keyboard_height_landscape)
}

/**
 * Only portrait heights are bounded: a value above half the screen height fails. Example: a 2400
 * px screen gives 2400 shr 1 = 1200, so 1300 is rejected and 1200 is accepted. Landscape heights,
 * zero and negatives always pass.
 */
fun isKeyboardHeightValid(context: Context, keyboardHeight: Int): Boolean {
    val screenHeight = AndTools.getScreenHeight(context)
    if (ScreenUtils.isPortrait(context) && keyboardHeight > (screenHeight shr 1)) {
        DingtalkBaseTraceUtils.traceWithTag(TAG, "keyboardHeight invalid, height:$keyboardHeight")
        return false
    }
    return true
}
