/*
 * Declares parameter intake and the enabled and compact flags shared by click-interaction helpers.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.base

import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.ClickInteractionParams

interface IClickInteraction {

    fun setParams(params: ClickInteractionParams?)

    val isEnabled: Boolean

    val isCompact: Boolean

}
