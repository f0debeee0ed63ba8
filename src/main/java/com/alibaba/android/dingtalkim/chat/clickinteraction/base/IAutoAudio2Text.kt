/*
 * Declares the audio-to-text tip contract: query or hide the tip, show it with icon, text, colour
 * and two listeners, or replace either listener.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.base

import android.view.View
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable

interface IAutoAudio2Text {
    val isTipVisible: Boolean
    fun hideTip()
    val isEnabled: Boolean
    fun showTip(drawable: DtIconFontDrawable?, text: String?, textColor: Int, tipListener: View.OnClickListener?, rateListener: View.OnClickListener?)
    fun setTipClickListener(listener: View.OnClickListener?)
    fun setRateClickListener(listener: View.OnClickListener?)
}
