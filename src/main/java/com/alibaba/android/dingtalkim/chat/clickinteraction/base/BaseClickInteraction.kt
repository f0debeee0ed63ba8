/*
 * Gives no-op defaults for both interfaces: every setter and showTip do nothing, and isTipVisible,
 * isEnabled and isCompact return false, so a subclass that overrides nothing stays disabled.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.base

import android.view.View
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.ClickInteractionParams
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable

abstract class BaseClickInteraction : IAutoAudio2Text, IClickInteraction {
    override val isTipVisible: Boolean get() = false
    override fun hideTip() {
    }

    override fun setParams(params: ClickInteractionParams?) {
    }

    /**
     * This single override satisfies isEnabled from both interfaces.
     */
    override val isEnabled: Boolean get() = false

    override fun showTip(drawable: DtIconFontDrawable?, text: String?, textColor: Int, tipListener: View.OnClickListener?, rateListener: View.OnClickListener?) {
    }

    override fun setTipClickListener(listener: View.OnClickListener?) {
    }

    override fun setRateClickListener(listener: View.OnClickListener?) {
    }

    override val isCompact: Boolean
        get() = false

}
