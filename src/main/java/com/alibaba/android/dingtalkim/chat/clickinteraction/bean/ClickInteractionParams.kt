/*
 * Carries the activity, view, message and list position a click-interaction helper needs;
 * @JvmField exposes plain fields to Java callers.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.bean

import android.app.Activity
import android.view.View
import com.alibaba.wukong.im.Message

class ClickInteractionParams {
    @JvmField
    var activity: Activity? = null
    @JvmField
    var view: View? = null
    @JvmField
    var message: Message? = null
    @JvmField
    var isGroupChat: Boolean = false
    @JvmField
    var position = 0
    @JvmField
    var isVisible = true
    @JvmField
    var isReadOnly = false;

}
